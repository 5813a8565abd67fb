// Stand-in for the Flurry analytics helper: it only logs.
package com.d.flurryanalytics;

import android.content.Context;
import android.util.Log;

public class FlurryHelper {

	public static void flurryInit(Context context) {
		Log.i("FlurryHelper", "flurryInit");
	}
}
