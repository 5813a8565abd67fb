// Stand-in for the ad and game-centre platform: each handler code is logged, with the banner's strip for code 5, and the full screen's state kept.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.doodlemobile.gamecenter.fullscreen.Resources;

public class Platform {
	private static final String TAG = "Platform";
	private static String fullAdmobId;
	private static String googleAnalyticsId;
	private static Activity activity;
	private static Resources.GetServerTimeListener serverTimeListener;
	private static Resources.FullScreenCloseListener fullScreenCloseListener;
	private static boolean fullScreenReady;
	private static boolean fullScreenShowing;

	private static final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, "code " + msg.what + (msg.obj == null ? "" : " " + msg.obj));
			switch (msg.what) {
			case 4:
				fullScreenReady = true;
				break;
			case 9:
			case 17:
				fullScreenShowing = true;
				break;
			case 16:
				if (fullScreenShowing) {
					fullScreenShowing = false;
					fullScreenCloseListener.onFullSCreenClosed();
				}
				break;
			}
		}
	};

	public static void setFull_Admob_ID(String id) {
		fullAdmobId = id;
	}

	public static void setGoogleAnalyticsID(String id) {
		googleAnalyticsId = id;
	}

	public static void onCreate(Activity a, boolean showFeatureView) {
		activity = a;
		fullScreenReady = false;
		fullScreenShowing = false;
		Log.i(TAG, "onCreate");
	}

	public static Activity getActivity() {
		return activity;
	}

	public static Handler getHandler(Context context) {
		return handler;
	}

	public static boolean isFullScreenShowing() {
		return fullScreenShowing;
	}

	public static boolean isFullScreenSmallShowing() {
		return fullScreenShowing;
	}

	public static boolean isFullScreenSmallIsReady() {
		return fullScreenReady;
	}

	/** Answers the listener set by then with this machine's clock in seconds. */
	public static void getServerTime() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (serverTimeListener != null) {
					serverTimeListener.onServerTimeRecived(System.currentTimeMillis() / 1000);
				}
			}
		});
	}

	public static void setGetServerTimeListener(Resources.GetServerTimeListener listener) {
		serverTimeListener = listener;
	}

	public static void setFullScreenCloseListener(Resources.FullScreenCloseListener listener) {
		fullScreenCloseListener = listener;
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onStop() {
		Log.i(TAG, "onStop");
	}

	public static void onDestroy() {
		activity = null;
		Log.i(TAG, "onDestroy");
	}
}
