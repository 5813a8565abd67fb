/*
 * Tests reminders: internalSetNotification schedules an alarm that the AlarmManager shadow
 * records, and a delivered alarm shows a notification through MyReceiver. set checks that one
 * alarm exists after each call, so setting an id again replaces it, and that it triggers after the
 * given delay.
 */
package com.calvoza.realflight.simulatorgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.os.SystemClock;

import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class ReminderTest extends GameHarness {

	private List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** Sets reminder id and returns its only alarm, checking that it first fires after delay ms. */
	private ScheduledAlarm set(int id, int hasGetReward, long delay) throws Exception {
		long before = System.currentTimeMillis();
		call("internalSetNotification", id, hasGetReward, delay, "title", "message");
		assertEquals(1, alarms().size());
		ScheduledAlarm alarm = alarms().get(0);
		// Allows a second of slack before and the call's own duration after, e.g. with delay 1000
		// the trigger lies between before + 0 and the end of the call + 1000.
		assertTrue(alarm.getTriggerAtMs() >= before + delay - 1000
				&& alarm.getTriggerAtMs() <= System.currentTimeMillis() + delay);
		return alarm;
	}

	@Test
	public void firedReminderShowsNotificationThatOpensGame() throws Exception {
		call("internalSetNotification", 3, 0, 1000, "Fuel up", "Your plane is ready");
		Notification[] shown = UnityHost.deliverAlarms();
		assertEquals(1, shown.length);
		assertEquals("Fuel up", shown[0].extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your plane is ready", shown[0].extras.getString(Notification.EXTRA_TEXT));
		assertEquals(PlaneSimulatorActivity.class.getName(),
				shadowOf(shown[0].contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void dailyReminderFiresAtNextEightOClockAndRepeatsDaily() throws Exception {
		// At 06:30 the reminder is due at 08:00 that day, 90 minutes or 5,400,000 ms ahead,
		// repeating every 86,400,000 ms.
		SystemClock.setCurrentTimeMillis(new GregorianCalendar(2026, 0, 5, 6, 30).getTimeInMillis());
		assertEquals(86400000L, set(1, 0, 5400000).getIntervalMs());
		set(1, 1, 91800000);
		SystemClock.setCurrentTimeMillis(new GregorianCalendar(2026, 0, 5, 8, 30).getTimeInMillis());
		set(1, 0, 84600000);
		SystemClock.setCurrentTimeMillis(new GregorianCalendar(2026, 0, 5, 10, 0).getTimeInMillis());
		set(1, 0, 79200000);
	}

	@Test
	public void secondReminderRepeatsEveryThreeDaysAfterDelay() throws Exception {
		// Id 2 repeats every three days, 259,200,000 ms, starting after the delay instead of at a
		// clock hour.
		assertEquals(259200000L, set(2, 0, 5000).getIntervalMs());
	}

	@Test
	public void otherRemindersFireOnceAndCanBeReplacedOrCancelled() throws Exception {
		set(5, 0, 1000);
		// Only the new alarm remains, and an interval of 0 means it fires once.
		assertEquals(0, set(5, 0, 60000).getIntervalMs());
		call("internalCancelNotification", 5);
		assertTrue(alarms().isEmpty());
	}
}
