// Stand-in for the Facebook sign-in SDK wrapper: it only logs.
package com.fb.sdk;

import android.app.Activity;
import android.util.Log;

public class FbSdkApi {

	public static void init(Activity activity) {
		Log.i("FbSdkApi", "init");
	}
}
