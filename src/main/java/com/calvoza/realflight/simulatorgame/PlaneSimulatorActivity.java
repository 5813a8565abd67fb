/*
 * Runs a Unity game inside an Android activity and gives it native services: in-app purchases, ad
 * views driven through Platform, Flurry events, alarm notifications, and saved counters for gold,
 * money, ad-free status, a daily bonus streak and a timed offer. Many internal* methods only post
 * a message code to myHandler. Its switch then runs the matching _internal* method on the looper
 * of the thread that built the activity. onCreate loads the counters from the "Plane" preferences
 * into fields, and each save writes the current field back through mSph. Purchase results and
 * full-screen closes reach Unity through UnitySendMessage on the "Platform" object.
 */
package com.calvoza.realflight.simulatorgame;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import com.d.flurryanalytics.FlurryHelper;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.Store;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.fb.sdk.FbSdkApi;
import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class PlaneSimulatorActivity extends UnityPlayerActivity {
	private static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";
	
	/**
	 * Feature-view positions as Rect(left, top, right, bottom). All five share the band from y 394
	 * to 480 and differ only in x span: MIDDLE is 530 wide, MIDDLE_SHORT 480, LEFT 400, RIGHT 600
	 * and MIDDLE_LONG 660.
	 */
	private static final Rect FEATURE_VIEW_RECT_MIDDLE = new Rect(135, 394,
			665, 480);
	private static final Rect FEATURE_VIEW_RECT_MIDDLE_SHORT = new Rect(135,
			394, 615, 480);
	private static final Rect FEATURE_VIEW_RECT_LEFT = new Rect(0, 394, 400,
			480);
	private static final Rect FEATURE_VIEW_RECT_RIGHT = new Rect(200, 394,
			800, 480);
	private static final Rect FEATURE_VIEW_RECT_MIDDLE_LONG = new Rect(70,
			394, 730, 480);

	/**
	 * Product IDs by index. Indices 0 to 5 buy coins and 6 to 11 buy money, matching the Goods
	 * built for store below.
	 */
	private static final String[] SKU_ID = { "product_1", "product_2",
			"product_3", "product_4", "product_5", "product_6", "product_7",
			"product_8", "product_9", "product_10", "product_11", "product_12" };
	/**
	 * Coin packs for SKU indices 0 to 5, so product_3 (index 2) adds 240 gold.
	 */
	private static final int[] COINS_ADD = { 40, 104, 240, 540, 1360, 2800 };
	/**
	 * Money packs for SKU indices 6 to 11, offset by six: product_9 (index 8) adds MONEY_ADD[2],
	 * which is 60000.
	 */
	private static final int[] MONEY_ADD = { 10000, 26000, 60000, 130000,
			340000, 700000 };

	private View mainLayout;
	/**
	 * internalHideFeatureView sets this back to null, so the next internalShowFeatureView sends
	 * again even for the position it had before.
	 */
	private Rect featureViewRect;
	public static String ActivityName = "com.calvoza.realflight.simulatorgame.PlaneSimulatorActivity";

	private SharedPreferencesHelper mSph;

	/**
	 * Overlay looked up from the inflated loading layout; it is hidden through
	 * HANDLER_FAKE_LOADING_HIDE.
	 */
	private RelativeLayout fakeLoading;

	public PlaneSimulatorActivity() {

	}

	/**
	 * Wall-clock milliseconds at onCreate; internalGetLeftTime measures from here.
	 */
	private long startTime;
	/**
	 * Loaded from the "AdFree" preference, which is stored as the string "1" or "0". Once true, it
	 * stops feature-view and full-screen ad requests.
	 */
	private boolean mIsAdFree;
	private final String ADFREE_NAME = "AdFree";
	private final String FALSE_STRING = "0";
	private final String TRUE_STRING = "1";

	private final String GOLD_AMOUNTS_NAME = "gold_amounts";
	private int goldAmounts = 0;
	private final String MONEY_AMOUNTS_NAME = "money_amounts";
	private int moneyAmounts = 0;
	/**
	 * Epoch milliseconds when the current timed offer began; internalGetRemainLimitedTime counts
	 * from it.
	 */
	private long timeLimitedOfferStartTime;

	private String unityBillingObjectName = "Platform";
	private String unityPurcaseSuccessFunName = "onPurcaseSuccess";
	
	private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	/**
	 * Besides 0, internalCanShowBonus also treats -1 as an unknown time.
	 */
	private long currentServerTime = 0;
	private final String LAST_SERVER_TIME_NAME = "last_server_time";
	private final String DAILY_BONUS_DAY_NAME = "daily_bonus_day";
	/**
	 * -1 until a streak starts. internalCanShowBonus sets it to 0 or advances it, and 7 wraps back
	 * to 0.
	 */
	private int dailyBonusDay = -1; // 0——6
	private int hasGetBonusDay = -1;

	/**
	 * Server time of the last saved bonus claim; getIntervalDay compares it with
	 * currentServerTime.
	 */
	private long lastServerTime = 0;
	/**
	 * Offer length in seconds (86400, one day). It is compared with elapsed seconds, not
	 * milliseconds.
	 */
	private final int LIMITED_TIME = 24 * 60 * 60;
	private final String TIME_LIMITED_OFFER_START_TIME = "time_limited_offer_start_time";

	private boolean isSet = false;

	private boolean hasGetTodayBonus = false;
	/**
	 * Keeps dailyBonusDay from advancing more than once per activity instance when
	 * internalCanShowBonus is called again on the same new day.
	 */
	private boolean hasSetDailybonusDay = false;

	/**
	 * There are twelve Goods, one per SKU_ID. On success, each adds its pack to the in-memory
	 * counter, writes it straight to preferences, tells Unity which SKU succeeded and logs a
	 * Flurry event.
	 */
	private Store store = new Store(base64EncodedPublicKey, new Goods(SKU_ID[0]) {

		@Override
		public void onPurchaseSuccess() {
			goldAmounts += COINS_ADD[0];
			_internalSaveGoldAmounts();
			UnityPlayer.UnitySendMessage(unityBillingObjectName,
					unityPurcaseSuccessFunName, SKU_ID[0]);
			flurryEvent_onBuyCoin(0);
		}

	}, new Goods(SKU_ID[1]) {

		@Override
		public void onPurchaseSuccess() {
			goldAmounts += COINS_ADD[1];
			_internalSaveGoldAmounts();
			UnityPlayer.UnitySendMessage(unityBillingObjectName,
					unityPurcaseSuccessFunName, SKU_ID[1]);
			flurryEvent_onBuyCoin(1);
		}

	}, new Goods(SKU_ID[2]) {

		@Override
		public void onPurchaseSuccess() {
			goldAmounts += COINS_ADD[2];
			_internalSaveGoldAmounts();
			UnityPlayer.UnitySendMessage(unityBillingObjectName,
					unityPurcaseSuccessFunName, SKU_ID[2]);
			flurryEvent_onBuyCoin(2);
		}

	}, new Goods(SKU_ID[3]) {

		@Override
		public void onPurchaseSuccess() {
			goldAmounts += COINS_ADD[3];
			_internalSaveGoldAmounts();
			UnityPlayer.UnitySendMessage(unityBillingObjectName,
					unityPurcaseSuccessFunName, SKU_ID[3]);
			flurryEvent_onBuyCoin(3);
		}

	}, new Goods(SKU_ID[4]) {

		@Override
		public void onPurchaseSuccess() {
			goldAmounts += COINS_ADD[4];
			_internalSaveGoldAmounts();
			UnityPlayer.UnitySendMessage(unityBillingObjectName,
					unityPurcaseSuccessFunName, SKU_ID[4]);
			flurryEvent_onBuyCoin(4);
		}

	}, new Goods(SKU_ID[5]) {

		@Override
		public void onPurchaseSuccess() {
			goldAmounts += COINS_ADD[5];
			_internalSaveGoldAmounts();
			UnityPlayer.UnitySendMessage(unityBillingObjectName,
					unityPurcaseSuccessFunName, SKU_ID[5]);
			flurryEvent_onBuyCoin(5);
		}

	}, new Goods(SKU_ID[6]) {

		@Override
		public void onPurchaseSuccess() {
			// From here on the SKU index is six above the MONEY_ADD index, so SKU_ID[6] pays
			// MONEY_ADD[0].
			moneyAmounts += MONEY_ADD[0];
			_internalSaveMoneyAmounts();
			UnityPlayer.UnitySendMessage(unityBillingObjectName,
					unityPurcaseSuccessFunName, SKU_ID[6]);
			flurryEvent_onBuyMoney(0);
		}

	}, new Goods(SKU_ID[7]) {

		@Override
		public void onPurchaseSuccess() {
			moneyAmounts += MONEY_ADD[1];
			_internalSaveMoneyAmounts();
			UnityPlayer.UnitySendMessage(unityBillingObjectName,
					unityPurcaseSuccessFunName, SKU_ID[7]);
			flurryEvent_onBuyMoney(1);
		}

	}, new Goods(SKU_ID[8]) {

		@Override
		public void onPurchaseSuccess() {
			moneyAmounts += MONEY_ADD[2];
			_internalSaveMoneyAmounts();
			UnityPlayer.UnitySendMessage(unityBillingObjectName,
					unityPurcaseSuccessFunName, SKU_ID[8]);
			flurryEvent_onBuyMoney(2);
		}

	}, new Goods(SKU_ID[9]) {

		@Override
		public void onPurchaseSuccess() {
			moneyAmounts += MONEY_ADD[3];
			_internalSaveMoneyAmounts();
			UnityPlayer.UnitySendMessage(unityBillingObjectName,
					unityPurcaseSuccessFunName, SKU_ID[9]);
			flurryEvent_onBuyMoney(3);
		}

	}, new Goods(SKU_ID[10]) {

		@Override
		public void onPurchaseSuccess() {
			moneyAmounts += MONEY_ADD[4];
			_internalSaveMoneyAmounts();
			UnityPlayer.UnitySendMessage(unityBillingObjectName,
					unityPurcaseSuccessFunName, SKU_ID[10]);
			flurryEvent_onBuyMoney(4);
		}

	}, new Goods(SKU_ID[11]) {

		@Override
		public void onPurchaseSuccess() {
			moneyAmounts += MONEY_ADD[5];
			_internalSaveMoneyAmounts();
			UnityPlayer.UnitySendMessage(unityBillingObjectName,
					unityPurcaseSuccessFunName, SKU_ID[11]);
			flurryEvent_onBuyMoney(5);
		}

	});
	
	/**
	 * Field initializers run in declaration order, so this must stay below store; placed above it,
	 * store would still be null here.
	 */
	public final Handler billHandler = store.getBillingHandler();
	
	/**
	 * Codes for MyHandler's switch. A code without a case, such as 4 or 19, is ignored.
	 */
	private final int HANDLER_RATING = 0;
	private final int HANDLER_FEATURE_VIEW_SHOW = 1;
	private final int HANDLER_FEATURE_VIEW_HIDE = 2;
	private final int HANDLER_FEATURE_SCREEN_DISABLE = 3;
	private final int HANDLER_FAKE_LOADING_HIDE = 5;
	private final int HANDLER_MOREGAMES = 6;
	private final int HANDLER_SETADFREE = 7;
	private final int HANDLER_QUITGAME = 8;
	private final int HANDLER_SAVEGOLDAMOUNTS = 9;
	private final int HANDLER_SAVE_DAILY_BONUS = 10;
	private final int HANDLER_SAVE_TIME_LIMITED_OFFER = 11;
	
	private final int IAP_DISPOSE = 17;
	private final int IAP_CREATE_BILLING = 18;

	private final int HANDLER_FULL_SCREEN_SMALL_SHOW = 20;
	private final int HANDLER_FULL_SCREEN_SMALLEXIT_SHOW = 21;
	private final int HANDLER_FULL_SCREEN_SMALL_HIDE = 22;
	private final int HANDLER_SAVE_MONEY_AMOUNTS = 23;

	/**
	 * Created during construction, so it posts to the looper of the thread that creates the
	 * activity.
	 */
	private MyHandler myHandler = new MyHandler();
	private DGlobalPrefences dgl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires this superclass call first. addContentView below then layers the
		// loading layout on top of whatever content the superclass set.
		super.onCreate(savedInstanceState);
		Platform.setFull_Admob_ID("YOUR_ADMOB_FULLSCREEN_ID");
		Platform.setGoogleAnalyticsID("YOUR_GOOGLE_ANALYTICS_ID");
		Platform.onCreate(this, true);
		
		preloadVideo();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Added on top of the existing content at full size. fake_loading must be looked up after
		// this, since findViewById only finds views already attached.
		mainLayout = getLayoutInflater().inflate(R.layout.loading, null);
		addContentView(mainLayout, lp);

		fakeLoading = findViewById(R.id.fake_loading);

		startTime = System.currentTimeMillis();

		mSph = new SharedPreferencesHelper(this, "Plane");
		// Any stored value other than "1", including the default "0" for a missing key, means ads
		// are on.
		mIsAdFree = TRUE_STRING.equals(mSph.getValue(ADFREE_NAME, FALSE_STRING));

		dgl = new DGlobalPrefences(this);

		// Platform handler code 4 is sent only for users who are not ad-free, and only once
		// Platform has an activity.
		if (!mIsAdFree) {
			if (Platform.getActivity() != null) {
				Platform.getHandler(this).sendEmptyMessage(4);
			}
		}

		// On first run the counters read 0, the bonus day -1 and both timestamps 0. With
		// lastServerTime 0 and a present-day server time, the first bonus check lands in the reset
		// branch and starts the streak at 0.
		goldAmounts = mSph.getInt(GOLD_AMOUNTS_NAME, 0);
		moneyAmounts = mSph.getInt(MONEY_AMOUNTS_NAME, 0);
		dailyBonusDay = mSph.getInt(DAILY_BONUS_DAY_NAME, -1);
		lastServerTime = mSph.getLong(LAST_SERVER_TIME_NAME, 0);
		timeLimitedOfferStartTime = mSph.getLong(TIME_LIMITED_OFFER_START_TIME,
				0);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Platform.getServerTime();
		// The listener only stores the value. currentServerTime stays 0 until a callback arrives,
		// and the bonus check treats 0 as unknown.
		Platform.setGetServerTimeListener(new Resources.GetServerTimeListener() {

			@Override
			public void onServerTimeRecived(long servertime) {
				currentServerTime = servertime;
			}
		});

		// Relays the closing of a full-screen ad to Unity as onFullScreenSmallClosed with an empty
		// argument.
		Platform.setFullScreenCloseListener(new Resources.FullScreenCloseListener() {

			@Override
			public void onFullSCreenClosed() {
				UnityPlayer.UnitySendMessage(unityBillingObjectName,
						"onFullScreenSmallClosed", "");
			}
		});
		UnityPlayer.UnitySendMessage(unityBillingObjectName, "onAndroidCreate",
				"1");

		// The feature view starts hidden, since featureViewRect is still null here.
		_internalHideFeatureView();

		FbSdkApi.init(this);
		FlurryHelper.flurryInit(this);
	}

	/**
	 * Cancels the alarm that SetNotification made for this id. A PendingIntent matches on request
	 * code id plus the intent's action and component; extras are not part of the match, so no
	 * title or message is needed.
	 */
	public void internalCancelNotification(int id) {
		Activity activity = UnityPlayer.currentActivity;
		AlarmManager am = (AlarmManager) activity
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(activity, MyReceiver.class)
				.setAction(MyReceiver.class.getName());
		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(pendingIntent);
	}

	/**
	 * Schedules with this class's name as unityClass and the literal "type" as the type.
	 */
	public void internalSetNotification(int id, int hasGetReward, long delay,
			String title, String message) {
		SetNotification(id, hasGetReward, ActivityName, delay, title, message,
				"type");
	}

	/**
	 * Schedules a broadcast to MyReceiver carrying title, message, id, unityClass and Type. The id
	 * picks the schedule: id 1 fires daily at 8 o'clock and ignores delay, id 2 repeats every
	 * three days starting after delay milliseconds, and any other id fires once after delay.
	 * Reusing an id with FLAG_UPDATE_CURRENT replaces that id's alarm and updates its extras.
	 */
	public void SetNotification(int id, int hasGetReward, String unityClass,
			long delay, String title, String message, String type) {
		Activity activity = UnityPlayer.currentActivity;
		AlarmManager am = (AlarmManager) activity
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(activity, MyReceiver.class)
				.setAction(MyReceiver.class.getName());
		intent.putExtra("title", title);
		intent.putExtra("message", message);
		intent.putExtra("id", id);
		intent.putExtra("unityClass", unityClass);
		intent.putExtra("Type", type);
		if (id == 1) {
			Time t = new Time();
			t.setToNow();
			int standardHour = 8;
	   		int currentHour = t.hour;
			int currentMinute = t.minute;
   			int currentSecond = t.second;

   			// 8 o'clock or later, or already rewarded: schedule for 8 o'clock tomorrow
   			if (currentHour >= standardHour || hasGetReward == 1) {
   				standardHour = 32;
   			}

   			// Seconds left until standardHour, times 1000. At 14:30:00 with standardHour 32, this
   			// is (115200 - 50400 - 1800) * 1000 = 63,000,000 ms, or 17.5 hours, which lands at
   			// 8:00 tomorrow. At 6:00:00 with no reward it is 2 hours.
   			long tempDelay = ((standardHour * 3600) - (currentHour * 3600) - currentMinute
   					* 60 - currentSecond) * 1000;
   			long startTime = tempDelay + System.currentTimeMillis();
   			
   			// Repeats every day from that first trigger.
   			am.setRepeating(
   					AlarmManager.RTC_WAKEUP,
   					startTime,
   					AlarmManager.INTERVAL_DAY,
					PendingIntent.getBroadcast(activity, id, intent,
							PendingIntent.FLAG_UPDATE_CURRENT));
   		} else if (id == 2) {
   			am.setRepeating(
					AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + delay,
					3 * AlarmManager.INTERVAL_DAY,
					PendingIntent.getBroadcast(activity, id, intent,
							PendingIntent.FLAG_UPDATE_CURRENT));
		} else {
			am.set(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + delay, PendingIntent
							.getBroadcast(activity, id, intent,
									PendingIntent.FLAG_UPDATE_CURRENT));
		}
	}

	/**
	 * Stores the current server time as the claim time, together with the bonus day. If
	 * currentServerTime is still 0 when this runs, 0 is saved as the claim time.
	 */
	private void _internalSaveDailyBonus() {
		lastServerTime = currentServerTime;
		mSph.putLong(LAST_SERVER_TIME_NAME, lastServerTime);
		mSph.putInt(DAILY_BONUS_DAY_NAME, dailyBonusDay);
	}

	/**
	 * Posts the save to myHandler, so the preferences are written later on its thread, not during
	 * this call.
	 */
	private void internalSaveDailyBonus() {
		myHandler.sendEmptyMessage(HANDLER_SAVE_DAILY_BONUS);
	}

	/**
	 * Asks Platform for a server time, then reads currentServerTime at once, using whatever the
	 * listener has stored so far. It returns false while that value is 0 or -1. Otherwise it sorts
	 * the day gap: 0 means today's bonus was taken, 1 advances the streak, and any other gap,
	 * negative included, restarts at day 0. All three cases return true.
	 */
	private boolean internalCanShowBonus() {
		Platform.getServerTime();
		if (currentServerTime == 0 || currentServerTime == -1) {
			hasGetTodayBonus = false;
			return false;
		}

		int intervalDay = getIntervalDay(lastServerTime, currentServerTime);

		if (intervalDay == 0) {
			hasGetTodayBonus = true;
		} else if (intervalDay == 1) {
			hasGetTodayBonus = false;
			if (!hasSetDailybonusDay) {
				dailyBonusDay++;
				hasSetDailybonusDay = true;
			}

			// Example: day 6 claimed yesterday becomes 7 here and wraps to 0.
			if (dailyBonusDay == 7) {
				dailyBonusDay = 0;
			}
		} else {
			hasGetTodayBonus = false;
			dailyBonusDay = 0;
		}

		return true;
	}
	

	/**
	 * Unlike internalCanShowBonus, it does not check for an unknown server time. When both times
	 * are 0 the interval is 0, so it returns true.
	 */
	private boolean internalReadHasGetTodayBonus() {
		int intervalDay = getIntervalDay(lastServerTime, currentServerTime);
		if (intervalDay == 0) {
			hasGetTodayBonus = true;
			
			return true;
		} else {
			hasGetTodayBonus = false;

			return false;
		}
	}

	private int internalGetDailyBonusDay() {
		return dailyBonusDay;
	}

	/**
	 * Difference in day numbers after integer division by 86400, not elapsed whole days. Last
	 * 86399 and now 86400 give 1 though they are one second apart, while 0 and 86399 give 0.
	 */
	private int getIntervalDay(long last, long now) {
		return (int) ((now / (24 * 60 * 60)) - (last / (24 * 60 * 60)));
	}

	private void _internalSaveTimeLimitedOffer() {
		mSph.putLong(TIME_LIMITED_OFFER_START_TIME, timeLimitedOfferStartTime);
	}

	/**
	 * Starts a new offer now. Passing 1 backdates the start by a full day in milliseconds, so
	 * internalGetRemainLimitedTime gives 86400 - 86400 = 0 at once. The field changes now, but the
	 * preference write waits for myHandler.
	 */
	private void internalSaveTimeLimitedOffer(int isCompleteCurrentTimeLimitedOffer) {
		timeLimitedOfferStartTime = System.currentTimeMillis();
		if (isCompleteCurrentTimeLimitedOffer == 1) {
			timeLimitedOfferStartTime -= (24 * 60 * 60 * 1000);
		}
		myHandler.sendEmptyMessage(HANDLER_SAVE_TIME_LIMITED_OFFER);
	}

	/**
	 * Whole seconds left, which go negative after the day ends: 25 hours after the start this
	 * gives -3600. With a start time of 0 (never saved) the result is far below zero.
	 */
	private int internalGetRemainLimitedTime() {
		return LIMITED_TIME
				- (int) ((System.currentTimeMillis() - timeLimitedOfferStartTime) / 1000);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Flurry sessions are opened here and closed in onStop.
		FlurryAgent.onStartSession(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Platform.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Platform.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Platform.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Platform.onDestroy();
	}

	/**
	 * True on API level 9 (GINGERBREAD) and above.
	 */
	private boolean internalCanVedioBtShow() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return true;
		}

		return false;
	}

	private void internalPlayReward() {
	}

	private void preloadVideo() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The store sees the result first; only results it does not consume go on to
		// UnityPlayerActivity.
		if (!store.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Also reached through IAP_CREATE_BILLING on myHandler.
	 */
	public void creatBilling(){
		store.onCreate(this);
	}
	
	private void disposeIAP() {
		store.onDestroy();
	}
	
	/**
	 * Posts sku_id as the message code to the store's billing handler, which decides what that
	 * code means.
	 */
	public void callBilling(int sku_id){
		billHandler.sendEmptyMessage(sku_id);
	}

	private void _internalQuitGame() {
		Log.i("plane", "_internalQuitGame");
	}

	private void _internalDirectToMarket() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + getPackageName()));
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "Market Not Work", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The Platform codes and boolean payloads (9 with false here, 17 with true for the exit
	 * variant, 16 to hide) are passed on as Platform defines them. Nothing is sent before Platform
	 * has an activity.
	 */
	private void _internalShowFullScreenSmall() {
		if (Platform.getActivity() != null) {
			Message msg = Platform.getHandler(PlaneSimulatorActivity.this)
					.obtainMessage(9, false);
			Platform.getHandler(PlaneSimulatorActivity.this).sendMessage(msg);

		}
	}

	private void _internalShowFullScreenSmallExit() {
		if (Platform.getActivity() != null) {
			Message msg = Platform.getHandler(PlaneSimulatorActivity.this)
					.obtainMessage(17, true);
			Platform.getHandler(PlaneSimulatorActivity.this).sendMessage(msg);
		}
	}

	private void _internalHideFullScreenSmall() {
		if (Platform.getActivity() != null) {
			Platform.getHandler(PlaneSimulatorActivity.this).sendEmptyMessage(16);
		}
	}
	
	/**
	 * Nothing is sent while no position has been chosen, that is while featureViewRect is null.
	 */
	private void _internalShowFeatureView() {
		if(featureViewRect!=null){
			if (Platform.getActivity() != null) {
				Message msg = Message.obtain(Platform
						.getHandler(PlaneSimulatorActivity.this), 5,
						featureViewRect);
				Platform.getHandler(PlaneSimulatorActivity.this).sendMessage(msg);
			}
		}
	}

	private void _internalHideFeatureView() {
		if (Platform.getActivity() != null) {
			Platform.getHandler(PlaneSimulatorActivity.this).sendEmptyMessage(6);
		}
	}

	/**
	 * Sends Platform code 1 only while no full-screen ad is showing.
	 */
	private void _internalDisableFeatureScreen() {
		if (!Platform.isFullScreenShowing()) {
			if (Platform.getActivity() != null) {
				Platform.getHandler(PlaneSimulatorActivity.this).sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Changes view visibility; it is reached through HANDLER_FAKE_LOADING_HIDE, so it runs on
	 * myHandler's thread.
	 */
	private void _internalHideFakeloading() {

		fakeLoading.setVisibility(View.GONE);
	}

	private void _internalMoreGames() {
		if (Platform.getActivity() != null) {
			Platform.getHandler(PlaneSimulatorActivity.this).sendEmptyMessage(2);
		}
	}

	/**
	 * Saves ad-free as "1" and clears the feature view. The flag set here makes later feature-view
	 * and full-screen show requests return early.
	 */
	private void _internalSetAdFree() {
		mIsAdFree = true;
		mSph.putValue(ADFREE_NAME, TRUE_STRING);
		internalHideFeatureView();
	}

	/**
	 * Writes only the in-memory value, so callers must set goldAmounts first.
	 */
	private void _internalSaveGoldAmounts() {
		mSph.putInt(GOLD_AMOUNTS_NAME, goldAmounts);
		
	}

	private void _internalSaveMoneyAmounts() {
		mSph.putInt(MONEY_AMOUNTS_NAME, moneyAmounts);
		
	}

	/**
	 * Runs the _internal* method for each posted code on this handler's looper; it reads only
	 * msg.what.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case HANDLER_RATING:
				_internalDirectToMarket();
				break;
			case HANDLER_FEATURE_VIEW_SHOW:
				_internalShowFeatureView();
				break;
			case HANDLER_FEATURE_VIEW_HIDE:
				_internalHideFeatureView();
				break;
			case HANDLER_FEATURE_SCREEN_DISABLE:
				_internalDisableFeatureScreen();
				break;
			case HANDLER_FAKE_LOADING_HIDE:
				_internalHideFakeloading();
				break;
			case HANDLER_MOREGAMES:
				_internalMoreGames();
				break;
			case HANDLER_SETADFREE:
				_internalSetAdFree();
				break;
			case HANDLER_QUITGAME:
				_internalQuitGame();
				break;
			case HANDLER_SAVEGOLDAMOUNTS:
				_internalSaveGoldAmounts();
				break;
			case HANDLER_SAVE_DAILY_BONUS:
				_internalSaveDailyBonus();
				break;
			case HANDLER_SAVE_TIME_LIMITED_OFFER:
				_internalSaveTimeLimitedOffer();
				break;
			case IAP_DISPOSE:
				disposeIAP();
				break;
			case IAP_CREATE_BILLING:
				creatBilling();
				break;
			case HANDLER_FULL_SCREEN_SMALL_SHOW:
				_internalShowFullScreenSmall();
				break;
			case HANDLER_FULL_SCREEN_SMALLEXIT_SHOW:
				_internalShowFullScreenSmallExit();
				break;
			case HANDLER_FULL_SCREEN_SMALL_HIDE:
				_internalHideFullScreenSmall();
				break;
			case HANDLER_SAVE_MONEY_AMOUNTS:
				_internalSaveMoneyAmounts();
				break;
			}
		}
	}

	/**
	 * Maps pos to a rect: 1 is left, 2 right, 3 middle long, 4 middle short, and any other value
	 * middle. Asking again for the current position returns without posting; this is checked by
	 * reference against the shared constants. Ad-free users get nothing.
	 */
	private void internalShowFeatureView(int pos) {
		if (!mIsAdFree) {
			if (pos == 1) {
				if(featureViewRect ==FEATURE_VIEW_RECT_LEFT){
					return;
				}
				featureViewRect = FEATURE_VIEW_RECT_LEFT;
			} else if (pos == 2) {
				if(featureViewRect ==FEATURE_VIEW_RECT_RIGHT){
					return;
				}
				featureViewRect = FEATURE_VIEW_RECT_RIGHT;
			} else if (pos == 3) {
				if(featureViewRect ==FEATURE_VIEW_RECT_MIDDLE_LONG){
					return;
				}
				featureViewRect = FEATURE_VIEW_RECT_MIDDLE_LONG;
			} else if (pos == 4) {
				if(featureViewRect ==FEATURE_VIEW_RECT_MIDDLE_SHORT){
					return;
				}
				featureViewRect = FEATURE_VIEW_RECT_MIDDLE_SHORT;
			} else {
				if(featureViewRect ==FEATURE_VIEW_RECT_MIDDLE){
					return;
				}
				featureViewRect = FEATURE_VIEW_RECT_MIDDLE;
			}
			
			myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_SHOW);
		}
	}

	/**
	 * Clears the position at once and then posts the hide, so a later show of the same position is
	 * sent again.
	 */
	private void internalHideFeatureView() {
		
		featureViewRect = null;
		myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_HIDE);
	}

	private void internalShowFullScreenSmall() {
		if (mIsAdFree) {
			return;
		}
		myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALL_SHOW);
	}

	private void internalShowFullScreenExitSmall() {
		if (mIsAdFree) {
			return;
		}
		myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALLEXIT_SHOW);
	}

	/**
	 * There is no ad-free check here, so a hide request is posted in every state.
	 */
	private void internalHideFullScreenSmall() {
		myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALL_HIDE);
	}

	/**
	 * These two query Platform directly on the caller's thread, without going through myHandler.
	 */
	private boolean internalIsFullScreenSmallShowing() {
		return Platform.isFullScreenSmallShowing();
	}

	private boolean internalIsFulScreenSmallReady() {
		return Platform.isFullScreenSmallIsReady();
	}

	private void internalDirectToMarket() {
		myHandler.sendEmptyMessage(HANDLER_RATING);
	}

	private void internalDisableFeatureScreen() {
		myHandler.sendEmptyMessage(HANDLER_FEATURE_SCREEN_DISABLE);
	}

	private void internalHideFakeLoading() {
		myHandler.sendEmptyMessage(HANDLER_FAKE_LOADING_HIDE);
	}

	private void internalMoreGames() {
		myHandler.sendEmptyMessage(HANDLER_MOREGAMES);
	}

	/**
	 * Milliseconds since onCreate, returned as a float.
	 */
	private float internalGetLeftTime() {
		return System.currentTimeMillis() - startTime;
	}

	private boolean internalGetAdFree() {
		return mIsAdFree;
	}

	private void internalSetAdFreeTrue() {
		myHandler.sendEmptyMessage(HANDLER_SETADFREE);
	}

	private void internalQuitGame() {
		myHandler.sendEmptyMessage(HANDLER_QUITGAME);
	}

	private boolean isUnityAndroidConnectSuccess() {
		return true;
	}

	/**
	 * Replaces the total rather than adding to it. The new value is visible at once, but it is
	 * saved only when myHandler runs.
	 */
	private void internalSaveGoldAmounts(int count) {
		goldAmounts = count;
		myHandler.sendEmptyMessage(HANDLER_SAVEGOLDAMOUNTS);
	}

	private int internalGetGoldAmounts() {
		return goldAmounts;
	}

	/**
	 * Same pattern as internalSaveGoldAmounts: the total is replaced now and saved later.
	 */
	private void internalSaveMoneyAmounts(int count) {
		moneyAmounts = count;
		myHandler.sendEmptyMessage(HANDLER_SAVE_MONEY_AMOUNTS);
	}

	private int internalGetMoneyAmounts() {
		return moneyAmounts;
	}

	/**
	 * Logs one Flurry event; params alternate each parameter's name and its value.
	 */
	private void flurryEvent(String event, Object... params) {
		Map<String, String> map = new HashMap<String, String>();
		// params must have an even length: an odd count reads past the end at params[i + 1], and a
		// name that is not a String fails the cast. Values go through String.valueOf, so 3 becomes
		// "3".
		for (int i = 0; i < params.length; i += 2) {
			map.put((String) params[i], String.valueOf(params[i + 1]));
		}
		FlurryAgent.logEvent(event, map);
	}

	private void flurryEvent_onTutorial(int type){
		flurryEvent("onTutorial", "type", type);
	}
	
	private void flurryEvent_onEnterGame(int level){
		flurryEvent("onEnterGame", "level", level);
	}
	
	private void flurryEvent_onGameVictory(int level){
		flurryEvent("onGameVictory", "level", level);
	}
	
	private void flurryEvent_onGameFail(int level){
		flurryEvent("onGameFail", "level", level);
	}
	
	private void flurryEvent_onRetry(int level){
		flurryEvent("onRetry", "level", level);
	}
	
	private void flurryEvent_onExit(int level){
		flurryEvent("onExit", "level", level);
	}
	
	private void flurryEvent_onIterm(int itermID){
		flurryEvent("onIterm", "itermID", itermID);
	}
	
	private void flurryEvent_onGetDailyReward(int day){
		flurryEvent("onGetDailyReward", "day", day);
	}
	
	/**
	 * Passes no params, so an empty map is logged.
	 */
	private void flurryEvent_onSale(){
		flurryEvent("onSale");
	}
	
	private void flurryEvent_onBuyCoin(int index){
		flurryEvent("onBuyCoin", "index", index);
	}
	
	private void flurryEvent_onBuyMoney(int index){
		flurryEvent("onBuyMoney", "index", index);
	}
	
	private void flurryEvent_onPlayerLevel(int playerLevel){
		flurryEvent("onPlayerLevel", "playerLevel", playerLevel);
	}
	
	private void flurryEvent_onMaintenance(int isPassenger, int planeID){
		flurryEvent("onMaintenance", "isPassenger", isPassenger, "planeID", planeID);
	}
	
	private void flurryEvent_onBuyPlane(int isPassenger, int planeID){
		flurryEvent("onBuyPlane", "isPassenger", isPassenger, "planeID", planeID);
	}
	
	private void flurryEvent_onPlaneLevel(int isPassenger, int planeID, int planeLevel){
		flurryEvent("onPlaneLevel", "isPassenger", isPassenger, "planeID", planeID,
				"planeLevel", planeLevel);
	}
}
