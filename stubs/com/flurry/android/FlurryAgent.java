// Stand-in for Flurry analytics, which no registry here serves: sessions and events are logged.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {

	public static void onStartSession(Context context) {
		Log.i("FlurryAgent", "onStartSession");
	}

	public static void onEndSession(Context context) {
		Log.i("FlurryAgent", "onEndSession");
	}

	public static void logEvent(String event, Map<String, String> parameters) {
		Log.i("FlurryAgent", "logEvent " + event + " " + parameters);
	}
}
