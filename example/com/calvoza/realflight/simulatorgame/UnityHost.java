// The start: plays the host's part. It launches the manifest's launcher activity under Robolectric as
// Android does, then calls the activity's methods by name, as the game's scripts do through JNI.
package com.calvoza.realflight.simulatorgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs as a single Robolectric test so the app gets a simulated Android with its manifest and
 * resources. The steps come from the file named by the calls system property, one step per line.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	private ActivityController<? extends Activity> controller;

	/** Starts the launcher activity that the manifest names; setup() lets the main looper run. */
	@SuppressWarnings("unchecked")
	static ActivityController<? extends Activity> launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER activity. The class is
		// then loaded by that name, so it must be on this test's classpath.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> type = (Class<? extends Activity>) Class
				.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Calls the named method, private ones too, each argument converted to its parameter's type. */
	static Object call(Object target, String name, String... args) throws Exception {
		// getDeclaredMethods covers this class only, not its superclasses. The first method with
		// the same name and argument count wins, so overloads differing only in types are not told
		// apart.
		for (Method m : target.getClass().getDeclaredMethods()) {
			Class<?>[] types = m.getParameterTypes();
			if (!m.getName().equals(name) || types.length != args.length) {
				continue;
			}
			Object[] values = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				String a = args[i].trim();
				// Each trimmed argument becomes the parameter's primitive, e.g. "7" for an int
				// gives 7, and any other type gets the text itself. A non-number for a numeric
				// type throws NumberFormatException, and a boolean is false for anything but
				// "true" in any case.
				values[i] = types[i] == int.class ? Integer.valueOf(a) : types[i] == long.class ? Long.valueOf(a)
						: types[i] == float.class ? Float.valueOf(a) : types[i] == boolean.class ? Boolean.valueOf(a) : a;
			}
			m.setAccessible(true);
			Object result = m.invoke(target, values);
			// Runs what the method posted to the main looper, such as handler messages, so their
			// logs and effects land before the result and the next step.
			shadowOf(Looper.getMainLooper()).idle();
			return result;
		}
		throw new NoSuchMethodException(name + " with " + args.length + " arguments");
	}

	/** Fires each alarm set so far, as Android does when its time comes; returns the notifications shown. */
	static Notification[] deliverAlarms() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		// Fires every alarm set so far at once, whatever its trigger time.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			alarms.fireAlarm(alarm);
		}
		// Lets the fired alarms' receivers run before the notifications are read.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications().toArray(new Notification[0]);
	}

	@Test
	public void run() throws Exception {
		// Sends the Log output of the app and stubs to standard output, between the > and = lines.
		ShadowLog.stream = System.out;
		controller = launch();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			if (line.equals("restart")) {
				// Ends the activity as Android would before launching a fresh one; saved
				// preferences stay.
				controller.pause().stop().destroy();
				controller = launch();
			} else if (line.equals("alarms")) {
				for (Notification n : deliverAlarms()) {
					System.out.println("= notification: " + n.extras.getString(Notification.EXTRA_TITLE) + ": "
							+ n.extras.getString(Notification.EXTRA_TEXT));
				}
			} else {
				int space = line.indexOf(' ');
				// Text after the first space is split on commas, e.g. "internalSetNotification
				// 3,0,1000,Fuel up,Ready" gives five arguments, so no argument can hold a comma.
				String[] args = space < 0 ? new String[0] : line.substring(space + 1).split(",");
				System.out.println("= " + call(controller.get(), space < 0 ? line : line.substring(0, space), args));
				// Prints every activity start the call made, such as a market link.
				for (Intent started; (started = shadowOf(controller.get()).getNextStartedActivity()) != null;) {
					System.out.println("= started " + started.getAction() + " " + started.getDataString());
				}
			}
		}
	}
}
