/*
 * Tests the daily bonus streak and the time-limited offer, both kept in the Plane preferences. The
 * stub Platform answers getServerTime through a posted runnable with this machine's clock in
 * seconds. claimed writes a past claim straight into those preferences and relaunches, so each
 * case starts from a chosen gap in days and a chosen streak day.
 */
package com.calvoza.realflight.simulatorgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BonusTest extends GameHarness {

	/** Relaunches after a claim saved daysAgo server days back, on streak day. */
	private void claimed(int daysAgo, int day) throws Exception {
		// Seconds, to match the stub's server time; daysAgo * 86400L is computed as a long.
		long now = System.currentTimeMillis() / 1000;
		activity.getSharedPreferences("Plane", 0).edit().putLong("last_server_time", now - daysAgo * 86400L)
				.putInt("daily_bonus_day", day).commit();
		restart();
	}

	@Test
	public void claimStartsStreakAndIsKeptAcrossRelaunch() throws Exception {
		assertEquals(true, call("internalCanShowBonus"));
		assertEquals(false, call("internalReadHasGetTodayBonus"));
		assertEquals(0, call("internalGetDailyBonusDay"));
		call("internalSaveDailyBonus");
		restart();
		assertEquals(true, call("internalCanShowBonus"));
		assertEquals(true, call("internalReadHasGetTodayBonus"));
		assertEquals(0, call("internalGetDailyBonusDay"));
	}

	@Test
	public void noBonusUntilServerTimeArrives() throws Exception {
		// Only create() is run here, and call idles the looper only after the queried method
		// returns, so no server time has been delivered yet.
		activity = Robolectric.buildActivity(PlaneSimulatorActivity.class).create().get();
		assertEquals(false, call("internalCanShowBonus"));
	}

	@Test
	public void sameDayIsAlreadyTaken() throws Exception {
		claimed(0, 2);
		assertEquals(true, call("internalCanShowBonus"));
		assertEquals(true, call("internalReadHasGetTodayBonus"));
		assertEquals(2, call("internalGetDailyBonusDay"));
	}

	@Test
	public void nextDayMovesStreakOnOncePerLaunchAndWrapsAfterDaySix() throws Exception {
		claimed(1, 2);
		// The first query after relaunch moves the streak on; the second must not, so day 2
		// becomes 3, not 4.
		call("internalCanShowBonus");
		assertEquals(true, call("internalCanShowBonus"));
		assertEquals(false, call("internalReadHasGetTodayBonus"));
		assertEquals(3, call("internalGetDailyBonusDay"));
		// A next-day claim after day 6 wraps the streak to 0.
		claimed(1, 6);
		call("internalCanShowBonus");
		assertEquals(0, call("internalGetDailyBonusDay"));
	}

	@Test
	public void longerGapRestartsStreak() throws Exception {
		// A three-day gap resets the streak to 0 whatever day it had reached.
		claimed(3, 4);
		call("internalCanShowBonus");
		assertEquals(0, call("internalGetDailyBonusDay"));
	}

	@Test
	public void offerCountsDownFromSavedStartAcrossRelaunch() throws Exception {
		call("internalSaveTimeLimitedOffer", 0);
		restart();
		int left = (Integer) call("internalGetRemainLimitedTime");
		// Remaining seconds must be at most a day and above a day minus the test's elapsed time
		// and a 60 s margin, e.g. after 2 s, above 86338.
		assertTrue(left <= 86400 && left > 86400 - (System.currentTimeMillis() - launched) / 1000 - 60);
	}

	@Test
	public void completedOfferEndsAtOnce() throws Exception {
		call("internalSaveTimeLimitedOffer", 1);
		int left = (Integer) call("internalGetRemainLimitedTime");
		assertTrue(left <= 0 && left >= -1);
	}
}
