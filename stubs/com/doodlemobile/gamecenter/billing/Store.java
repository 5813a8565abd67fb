// Stand-in for the billing service: it answers unpaid, unless a test's own call to setPaying makes it pay.
package com.doodlemobile.gamecenter.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class Store {
	private static final String TAG = "Store";
	private static boolean paying;
	private final Goods[] goods;
	private boolean connected;

	public Store(String publicKey, Goods... goods) {
		this.goods = goods;
	}

	/** For tests only. */
	public static void setPaying(boolean pays) {
		paying = pays;
	}

	public void onCreate(Activity activity) {
		connected = true;
		Log.i(TAG, "connected");
	}

	public void onDestroy() {
		connected = false;
		Log.i(TAG, "disconnected");
	}

	/** No screen is started here, so no result is the store's own. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Each message's what is the index of the goods to buy. */
	public Handler getBillingHandler() {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (!connected) {
					Log.i(TAG, "not connected");
				} else if (!paying) {
					Log.i(TAG, goods[msg.what].sku + " unpaid");
				} else {
					Log.i(TAG, goods[msg.what].sku + " paid");
					goods[msg.what].onPurchaseSuccess();
				}
			}
		};
	}
}
