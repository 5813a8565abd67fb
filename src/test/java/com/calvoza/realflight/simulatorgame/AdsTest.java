/*
 * Tests the game's ad calls through the stub Platform, whose handler logs each message it handles
 * as "code N", plus its object, under the tag Platform. platformAfter clears the log, makes one
 * call and returns only the Platform lines that call produced; UnityHost.call idles the main
 * looper, so posted messages are already handled. The tests check which codes each call sends, the
 * banner rectangle sent with code 5, and the ad-free flag.
 */
package com.calvoza.realflight.simulatorgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AdsTest extends GameHarness {

	private List<String> platformAfter(String name, Object... args) throws Exception {
		ShadowLog.clear();
		call(name, args);
		return log("Platform");
	}

	@Test
	public void removeAdsIsSavedHidesBannerAndStopsLaterAds() throws Exception {
		call("internalShowFeatureView", 1);
		// Buying ad removal hides the banner shown just before with code 6, and afterwards banner
		// and full-screen calls send nothing.
		assertEquals(Arrays.asList("code 6"), platformAfter("internalSetAdFreeTrue"));
		assertEquals(true, call("internalGetAdFree"));
		assertTrue(platformAfter("internalShowFeatureView", 2).isEmpty());
		assertTrue(platformAfter("internalShowFullScreenSmall").isEmpty());
		assertTrue(platformAfter("internalShowFullScreenExitSmall").isEmpty());
		// A normal launch sends code 4 (see LaunchTest), so its absence after relaunch shows the
		// saved ad-free flag is read at startup.
		restart();
		assertEquals(true, call("internalGetAdFree"));
		assertFalse(log("Platform").contains("code 4"));
	}

	@Test
	public void bannerShowsTheStripForEachPosition() throws Exception {
		// Each string is the code 5 message's object, in Rect's toString form of left, top -
		// right, bottom.
		String[] strips = { "Rect(0, 394 - 400, 480)", "Rect(200, 394 - 800, 480)", "Rect(70, 394 - 730, 480)",
				"Rect(135, 394 - 615, 480)", "Rect(135, 394 - 665, 480)" };
		for (int pos = 1; pos <= 5; pos++) {
			assertEquals(Arrays.asList("code 5 " + strips[pos - 1]), platformAfter("internalShowFeatureView", pos));
		}
		assertEquals(Arrays.asList("code 6"), platformAfter("internalHideFeatureView"));
	}

	@Test
	public void sameStripIsSentOnceUntilHidden() throws Exception {
		call("internalShowFeatureView", 3);
		// Showing the same position again sends nothing; only a hide lets the next show send code
		// 5 again.
		assertTrue(platformAfter("internalShowFeatureView", 3).isEmpty());
		call("internalHideFeatureView");
		assertEquals(Arrays.asList("code 5 Rect(70, 394 - 730, 480)"), platformAfter("internalShowFeatureView", 3));
	}

	@Test
	public void fullScreenShowsAndItsCloseReachesUnity() throws Exception {
		// The stub marks the full screen ready when it handles the code 4 sent at launch.
		assertEquals(true, call("internalIsFulScreenSmallReady"));
		assertEquals(Arrays.asList("code 9 false"), platformAfter("internalShowFullScreenSmall"));
		assertEquals(true, call("internalIsFullScreenSmallShowing"));
		// The stub handles code 16 by calling the close listener once, which is how the
		// UnitySendMessage below is reached.
		assertEquals(Arrays.asList("code 16"), platformAfter("internalHideFullScreenSmall"));
		assertEquals(false, call("internalIsFullScreenSmallShowing"));
		assertEquals(Arrays.asList("Platform.onFullScreenSmallClosed()"), log("UnityPlayer"));
		assertEquals(Arrays.asList("code 17 true"), platformAfter("internalShowFullScreenExitSmall"));
	}

	@Test
	public void disableFeatureScreenIsSkippedWhileFullScreenShows() throws Exception {
		// Code 1 is not sent while the stub reports a full screen showing.
		assertEquals(Arrays.asList("code 1"), platformAfter("internalDisableFeatureScreen"));
		call("internalShowFullScreenSmall");
		assertTrue(platformAfter("internalDisableFeatureScreen").isEmpty());
	}

	@Test
	public void moreGames() throws Exception {
		assertEquals(Arrays.asList("code 2"), platformAfter("internalMoreGames"));
	}

	@Test
	public void rateOpensMarketOrToastsWithoutOne() throws Exception {
		call("internalDirectToMarket");
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.calvoza.realflight.simulatorgame", market.getDataString());
		// checkActivities(true) makes startActivity throw when no activity resolves the intent, as
		// with no market app, so the toast is the fallback.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		call("internalDirectToMarket");
		assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
	}
}
