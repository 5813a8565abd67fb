// Stand-in for the billing library's goods: one SKU and what its purchase does.
package com.doodlemobile.gamecenter.billing;

public abstract class Goods {
	final String sku;

	public Goods(String sku) {
		this.sku = sku;
	}

	public abstract void onPurchaseSuccess();
}
