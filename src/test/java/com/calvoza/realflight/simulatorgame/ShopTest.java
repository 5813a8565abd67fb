/*
 * Tests buying packs through the stub Store, whose handler buys the goods at the message's index
 * only while connected and while setPaying(true) is in force. creatBilling sets up the store and
 * callBilling sends an index; the tests read the saved coin and money totals and the messages sent
 * to Unity and Flurry. paying is static, so unpaid turns it off after each test.
 */
package com.calvoza.realflight.simulatorgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.doodlemobile.gamecenter.billing.Store;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class ShopTest extends GameHarness {

	@After
	public void unpaid() {
		Store.setPaying(false);
	}

	@Test
	public void paidPackAddsCoinsSavesThemAndTellsUnity() throws Exception {
		Store.setPaying(true);
		call("creatBilling");
		call("callBilling", 1);
		assertEquals(104, call("internalGetGoldAmounts"));
		assertTrue(log("UnityPlayer").contains("Platform.onPurcaseSuccess(product_2)"));
		assertTrue(log("FlurryAgent").contains("logEvent onBuyCoin {index=1}"));
		restart();
		assertEquals(104, call("internalGetGoldAmounts"));
	}

	@Test
	public void unpaidOrDisposedStoreChangesNothing() throws Exception {
		call("creatBilling");
		call("callBilling", 0);
		call("disposeIAP");
		Store.setPaying(true);
		// Paying is switched on only after disposeIAP, so the unchanged totals show a disposed
		// store ignores purchases.
		call("callBilling", 6);
		assertEquals(0, call("internalGetGoldAmounts"));
		assertEquals(0, call("internalGetMoneyAmounts"));
		assertEquals(Arrays.asList("Platform.onAndroidCreate(1)"), log("UnityPlayer"));
	}

	@Test
	public void firstSixPacksAddCoinsAndLastSixAddMoney() throws Exception {
		int[] coins = { 40, 104, 240, 540, 1360, 2800 };
		int[] money = { 10000, 26000, 60000, 130000, 340000, 700000 };
		Store.setPaying(true);
		call("creatBilling");
		for (int i = 0; i < 12; i++) {
			int gold = (Integer) call("internalGetGoldAmounts");
			int cash = (Integer) call("internalGetMoneyAmounts");
			// Index i is product_(i+1), e.g. index 1 adds 104 coins as product_2.
			call("callBilling", i);
			assertEquals(gold + (i < 6 ? coins[i] : 0), call("internalGetGoldAmounts"));
			assertEquals(cash + (i < 6 ? 0 : money[i - 6]), call("internalGetMoneyAmounts"));
			assertTrue(log("UnityPlayer").contains("Platform.onPurcaseSuccess(product_" + (i + 1) + ")"));
		}
	}
}
