/*
 * Base for the game tests: before each test it launches the launcher activity through
 * UnityHost.launch and keeps the controller, activity and launch time for subclasses. call turns
 * each argument into its string form and goes through UnityHost.call, so arguments are converted
 * exactly as a calls file's would be.
 */
package com.calvoza.realflight.simulatorgame;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches the game as UnityHost does, and calls it by name as the game's scripts do. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
	ActivityController<? extends Activity> controller;
	Activity activity;
	long launched;

	@Before
	public void launch() throws Exception {
		launched = System.currentTimeMillis();
		controller = UnityHost.launch();
		activity = controller.get();
	}

	void restart() throws Exception {
		controller.pause().stop().destroy();
		launch();
	}

	Object call(String name, Object... args) throws Exception {
		String[] strings = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			strings[i] = String.valueOf(args[i]);
		}
		return UnityHost.call(activity, name, strings);
	}

	/**
	 * Gives the messages of one tag logged since ShadowLog was last cleared, in order.
	 */
	static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
