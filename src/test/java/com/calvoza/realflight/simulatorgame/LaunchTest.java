/*
 * Tests what a launch sets up and how the activity reaches its services: the loading view over the
 * game view, the messages the stubbed services log at start, saved coins and money, lifecycle
 * logging, and the values the game's queries return. Each check reads ShadowLog by tag, where the
 * stubs record what they were called with.
 */
package com.calvoza.realflight.simulatorgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LaunchTest extends GameHarness {

	@Test
	public void launchShowsLoadingOverGameAndStartsServices() throws Exception {
		assertTrue(activity instanceof PlaneSimulatorActivity);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The game view set by UnityPlayerActivity comes first, and the fake loading view is added
		// on top as the second child.
		assertEquals(2, content.getChildCount());
		assertSame(activity.findViewById(R.id.fake_loading), content.getChildAt(1));
		// containsAll, since launch also logs other Platform lines, in an order left open here.
		assertTrue(log("Platform").containsAll(Arrays.asList("onCreate", "code 4", "code 6")));
		assertEquals(true, call("internalCanShowBonus"));
		assertEquals(Arrays.asList("Platform.onAndroidCreate(1)"), log("UnityPlayer"));
		assertEquals(Arrays.asList("init"), log("FbSdkApi"));
		assertEquals(Arrays.asList("flurryInit"), log("FlurryHelper"));
	}

	@Test
	public void hideFakeLoading() throws Exception {
		call("internalHideFakeLoading");
		assertEquals(View.GONE, activity.findViewById(R.id.fake_loading).getVisibility());
	}

	@Test
	public void coinsAndMoneyAreKeptAcrossRelaunch() throws Exception {
		call("internalSaveGoldAmounts", 120);
		call("internalSaveMoneyAmounts", 5000);
		assertEquals(120, call("internalGetGoldAmounts"));
		restart();
		assertEquals(120, call("internalGetGoldAmounts"));
		assertEquals(5000, call("internalGetMoneyAmounts"));
	}

	@Test
	public void eachVisiblePeriodIsOneFlurrySessionAndPlatformHearsEachStep() throws Exception {
		// setup already resumed; this adds stop, restart, resume and a final stop and destroy,
		// which makes two visible periods, each expected to open and close one Flurry session.
		controller.pause().stop().restart().resume().pause().stop().destroy();
		assertEquals(Arrays.asList("onStartSession", "onEndSession", "onStartSession", "onEndSession"),
				log("FlurryAgent"));
		List<String> platform = log("Platform");
		platform.removeIf(m -> m.startsWith("code"));
		assertEquals(Arrays.asList("onCreate", "onResume", "onPause", "onStop", "onResume", "onPause", "onStop",
				"onDestroy"), platform);
	}

	@Test
	public void quitIsLogged() throws Exception {
		call("internalQuitGame");
		assertEquals(Arrays.asList("_internalQuitGame"), log("plane"));
	}

	@Test
	public void gameQueries() throws Exception {
		// The sleep gives a lower bound: the value must be at least 20 and no more than the
		// milliseconds since launch.
		Thread.sleep(20);
		float left = (Float) call("internalGetLeftTime");
		assertTrue(left >= 20 && left <= System.currentTimeMillis() - launched);
		assertEquals(true, call("internalCanVedioBtShow"));
		assertEquals(true, call("isUnityAndroidConnectSuccess"));
	}

	@Test
	public void analyticsEventReachesFlurryWithItsArguments() throws Exception {
		call("flurryEvent_onPlaneLevel", 1, 7, 3);
		// Entry 0 is the session start logged at launch.
		String event = log("FlurryAgent").get(1);
		// The map's printed order is not fixed, so each parameter is checked on its own.
		assertTrue(event, event.startsWith("logEvent onPlaneLevel {"));
		for (String parameter : new String[] { "isPassenger=1", "planeID=7", "planeLevel=3" }) {
			assertTrue(event, event.contains(parameter));
		}
	}
}
