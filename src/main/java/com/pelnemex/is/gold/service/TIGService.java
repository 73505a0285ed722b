/*
 * Runs as a started and bound Android service that keeps a foreground notification up, listens for
 * screen-off and clock broadcasts, and arms AlarmManager broadcasts to TIGReceiver for ad-count
 * uploads, periodic reminders, mission timing and post deletion. onStartCommand arms the repeating
 * alarms and cancels the per-minute RESTART alarm, while onDestroy does the reverse: it cancels
 * them and arms RESTART. The foreground notification is replaced through the event bus:
 * setLockScreen posts a LockScreenNotification that setForeGroundService, registered in onCreate,
 * turns into the startForeground notification. The static running and missionReady flags are read
 * by other classes through the static accessors.
 */
package com.pelnemex.is.gold.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.a.ApiClient;
import com.pelnemex.is.gold.b.CryptoUtil;
import com.pelnemex.is.gold.b.InstanceProvider;
import com.pelnemex.is.gold.model.LockScreenNotification;
import com.pelnemex.is.gold.data.AdsInfo;
import com.pelnemex.is.gold.data.AppStartResult;
import com.pelnemex.is.gold.data.EncodedResult;
import com.pelnemex.is.gold.data.MissionInfo;
import com.pelnemex.is.gold.data.RequestAdsCountingInfo;
import com.pelnemex.is.gold.log.Logger;
import com.pelnemex.is.gold.receiver.BackgroundReceiver;
import com.pelnemex.is.gold.receiver.TIGReceiver;
import com.pelnemex.is.gold.ui.IntroActivity;

import java.io.File;
import java.util.HashMap;

public class TIGService extends Service {

	public static final String TAG = TIGService.class.getCanonicalName();

	/**
	 * Set true by onStartCommand and false by onDestroy, and also writable through setIsRunning;
	 * static, so it describes the single service instance in this process.
	 */
	private static boolean running = false;
	
	/**
	 * Evaluated in int arithmetic before widening to long; 172,800,000 ms still fits below
	 * Integer.MAX_VALUE, so there is no overflow.
	 */
	public static final long POST_DELETE_ALARM_DELAY_TWO_DAYS = 2 * 24 * 60 * 60 * 1000;
	/**
	 * 8 h = 28,800,000 ms, used as both the first delay and the repeat interval of the reminder
	 * alarm.
	 */
	public static final long NOTIFICATION_MAKE_DELAY = 8 * 60 * 60 * 1000;
	/**
	 * 30 min = 1,800,000 ms after setMissionEndedAlarm is called.
	 */
	public static final long MISSION_ENDED_ALARM_DELAY = 30 * 60 * 1000;
	/**
	 * 3 h = 10,800,000 ms; restartMissionTimer divides it by 1000 to compare it with epoch
	 * seconds.
	 */
	public static final long MISSION_RESTART_DELAY = 3 * 60 * 60 * 1000;
	
	/**
	 * Created lazily and kept so onDestroy can unregister exactly the instance that was
	 * registered.
	 */
	private BackgroundReceiver backgroundReceiver = null;

	/**
	 * Returned by onBind; clients in the same process cast the IBinder to ServiceBinder and call
	 * getService to reach this instance.
	 */
	private final IBinder binder = new ServiceBinder();

	// mission 이 시작가능한지 여부 ( true : 시작가능, false : 시작 불가- 미션 진행중)
	private static boolean missionReady = true;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registration is what lets setForeGroundService receive the LockScreenNotification events
		// posted by setLockScreen; it is undone in onDestroy.
		InstanceProvider.getInstance().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		running = false;
		InstanceProvider.getInstance().unregister(this);
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// the null check matters when no start command ever arrived.
		if (backgroundReceiver != null)
			unregisterReceiver(backgroundReceiver);

		TIGApplication.saveAdsChecker();
		// Arms the repeating RESTART broadcast only while the service is gone; onStartCommand
		// cancels it again on the next start.
		registerRestartAlarm(true);
		setAdsUpdateAlarm(false);
		setNotificationAlarm(false);
		// The delay argument is ignored when enable is false, because only the cancel branch runs.
		setNextMissionAlarm(0, false);
	}

	/**
	 * Runs on every startService call, so each alarm is re-armed, and because the same
	 * PendingIntent is reused, each new setting replaces the earlier one.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		running = true;

		// The 8-hour reminder alarm is only armed when the user setting allows it; when the
		// setting is off, it is not cancelled here.
		if(TIGApplication.isUsingAlarm()){
			setNotificationAlarm(true);
		}
		
		setAdsUpdateAlarm(true);
		
		// Must come before setLockScreen: the event posted there reaches setForeGroundService,
		// which calls startForeground again with id 1 and replaces this notification.
		showForegroundNotification();

		// Guards against registering a second copy of the receiver when onStartCommand runs again.
		if (backgroundReceiver == null)
			registerBackgroundReceiver();
		
		registerRestartAlarm(false);

		// lockscreen use setting
		setLockScreen(this, TIGApplication.isLockScreenUsed());

		// OS에 의해 종료되면 재실행 되지 않도록
		return START_NOT_STICKY;
	}
	
	/**
	 * Both branches use notification id 1, the same id setForeGroundService uses, so later calls
	 * replace this notification rather than adding one.
	 */
	private void showForegroundNotification(){
		
		Intent intent = new Intent(this, IntroActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// With the lock screen on, the notification carries the app title, text and a tap action
		// that opens IntroActivity, with CLEAR_TOP reusing an existing instance.
		if (TIGApplication.isLockScreenUsed()) {
			Bitmap icon = BitmapFactory.decodeResource(getResources(),
					R.mipmap.ic_launcher);

			startForeground(1, 
					new Notification.Builder(this)
					.setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.notification_content_text))
					.setSmallIcon(R.mipmap.ic_gold_statusbar_bi)
					.setLargeIcon(icon)
					.setWhen(0)
					.setContentIntent(pendingIntent)
					.setPriority(Notification.PRIORITY_MIN)
					.build());
		} else {
			// Captured as final because the delayed Runnable uses it; the Handler is bound to the
			// main looper that onStartCommand runs on.
			final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			final Notification notification = new Notification.Builder(this)
					.setContentTitle("").setContentText("")
					.setSmallIcon(R.mipmap.ic_gold_statusbar_bi)
					.setPriority(Notification.PRIORITY_MIN)
					.build();

			startForeground(1, notification);

			// re-post and cancel the blank notification so it is removed from the status bar
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					notificationManager.notify(1, notification);
					notificationManager.cancel(1);
				}
			}, 100);
		}
	}
	
	private void registerBackgroundReceiver(){
		if (backgroundReceiver == null)
			backgroundReceiver = new BackgroundReceiver();
		// Screen-off and time-tick broadcasts are only delivered to receivers registered at
		// runtime, so these actions cannot come through the manifest.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		// Priority only affects order among receivers of ordered broadcasts; 999 places this one
		// early.
		filter.setPriority(999);
		registerReceiver(backgroundReceiver, filter);
	}
	
	/**
	 * The alarms below share request code 0, yet their PendingIntents stay distinct because each
	 * Intent has its own action; calling again with the same action returns the same
	 * PendingIntent, which is what lets cancel find the alarm.
	 */
	private void registerRestartAlarm(boolean enable){
		Intent intent = new Intent(this,TIGReceiver.class);
		intent.setAction("action.time.is.gold.RESTART");
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		if(enable){
			// First fires 60 s after now and then every 60 s, waking the device, until
			// onStartCommand cancels it.
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 60 * 1000, 60 * 1000, sender);	
		} else {
			am.cancel(sender);
		}
		
		Logger.d(TAG, "registerRestartAlarm " + enable);
	}

	public class ServiceBinder extends Binder {

		public TIGService getService() {
			return TIGService.this;
		}
	}

	/**
	 * One-shot; a second call replaces the pending alarm, since the PendingIntent is the same. The
	 * POST_DELETE_ALARM_DELAY_TWO_DAYS constant is a natural delay value.
	 */
	public void setKstoryPostDeleteAlarm(long delay) {

		Intent intent = new Intent(this, TIGReceiver.class);
		intent.setAction("action.time.is.gold.POST_DELETE");
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

		// From KitKat, set() may be deferred and batched, so setExact keeps the requested time;
		// older releases deliver set() exactly anyway.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + delay, sender);
		} else {
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + delay, sender);
		}
		
		Logger.d(TAG, "setKstoryPostDeleteAlarm() - delay: " + delay);
	}

	/**
	 * One-shot alarm 30 min from now; nothing in this class cancels it, so it fires even if the
	 * service is destroyed first.
	 */
	public void setMissionEndedAlarm() {
		
		Intent intent = new Intent(this, TIGReceiver.class);
		intent.setAction("action.time.is.gold.MISSION_END");
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + MISSION_ENDED_ALARM_DELAY, sender);
		} else {
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + MISSION_ENDED_ALARM_DELAY, sender);
		}
		
		Logger.d(TAG, "setMissionEndedAlarm()");
	}

	/**
	 * With enable true, it fires once after delay ms; for example, restartMissionTimer passes
	 * 7,200,000 ms for a two-hour wait.
	 */
	public void setNextMissionAlarm(long delay, boolean enable) {
		Intent intent = new Intent(this, TIGReceiver.class);
		intent.setAction("action.time.is.gold.NEXT_MISSION");
		PendingIntent sender =  PendingIntent.getBroadcast(this, 0, intent, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		
		if(enable){
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
						SystemClock.elapsedRealtime() + delay, sender);
			} else {
				am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 
						SystemClock.elapsedRealtime() + delay,sender);
			}
			
		} else {
			am.cancel(sender);
		}
		
		Logger.d(TAG, "setNextMissionAlarm() - " + enable);
	}

	public void setAdsUpdateAlarm(boolean enable) {

		Intent intent = new Intent(this, TIGReceiver.class);
		intent.setAction("action.time.is.gold.ADS_UPDATE");
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		
		if(enable){
			// The interval comes from application settings at each start; the first broadcast
			// arrives one interval from now, not immediately.
			long delay = TIGApplication.getInstance().getAdsUpdateDuration();
			
			// Inexact repeating lets the system batch the wake-ups, so the exact firing times
			// drift around the interval.
			am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay,delay, sender);	
		} else {
			am.cancel(sender);
		}

		Logger.d(TAG, "setAdsUpdateAlarm() - " + enable);
	}

	public void setNotificationAlarm(boolean enable) {
		Intent intent = new Intent(this, TIGReceiver.class);
		intent.setAction("action.time.is.gold.NOTIFICATION");
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		
		if (enable) {
			am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + NOTIFICATION_MAKE_DELAY,
					NOTIFICATION_MAKE_DELAY, sender);

		} else {
			am.cancel(sender);
		}
		
		Logger.d(TAG, "setNotificationAlarm() - " + enable);
	}

	/**
	 * Clears the locally held ad counters after the server accepts an upload, so the next upload
	 * does not count the same views twice.
	 */
	private void resetPvCountingInfo() {
		TIGApplication.getAdsChecker().reset();
		Logger.d(TAG, "resetPvCountingInfo()");
	}

	public static boolean getMissionReady() {
		return missionReady;
	}

	/**
	 * lastMissionTime is an epoch time in seconds, as a decimal string. Non-numeric input makes
	 * Long.parseLong throw NumberFormatException. A mission may restart 3 h (10,800 s) after that
	 * time. For example, if it was 3,600 s ago, the remainder is 7,200 s and the alarm is set for
	 * 7,200,000 ms.
	 */
	public void restartMissionTimer(String lastMissionTime) {
		long missionRemainTime;

		// 10,800,000 / 1000 = 10,800 s, so it can be compared with the seconds-based
		// lastMissionTime.
		long restartDelaySec = MISSION_RESTART_DELAY / 1000;
		long lastMissionSec = Long.parseLong(lastMissionTime);
		long elapsedSec = System.currentTimeMillis() / 1000 - lastMissionSec;
		// Once the full wait has passed, the mission is marked ready at once and no alarm is
		// armed.
		if (elapsedSec >= restartDelaySec) {
			setIsMissionReady(true);
		} else {
			// A negative elapsed value means lastMissionTime is ahead of the device clock; in that
			// case the full 10,800 s wait is used, so 500 s in the future gives an alarm of
			// 10,800,000 ms.
			if (elapsedSec >= 0) {
				missionRemainTime = restartDelaySec - elapsedSec;
			} else {
				missionRemainTime = restartDelaySec - 0;
			}
			long delayTime = missionRemainTime * 1000;
			setNextMissionAlarm(delayTime, true);
		}
	}

	/**
	 * Posts a separate, auto-cancelling reminder each time the NOTIFICATION alarm leads here; it
	 * does not touch the foreground notification's id 1.
	 */
	public void makeNotification() {
		Context context = getApplicationContext();
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

		// Current epoch seconds, used as both the notification id and the PendingIntent request
		// code; two calls within the same second share an id, so the second one replaces the
		// first.
		int rand = (int) (System.currentTimeMillis() / 1000);

		Intent intent = new Intent(context, IntroActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		// FLAG_ONE_SHOT lets the tap intent be used only once, and the per-second request code
		// keeps it from matching an earlier reminder's PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, rand, intent, PendingIntent.FLAG_ONE_SHOT);

		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

		builder.setContentTitle(context.getString(R.string.app_name))
				.setSmallIcon(R.mipmap.ic_gold_statusbar_bi)
				.setLargeIcon(icon)
				.setContentText(context.getString(R.string.notification_content_text2))
				.setWhen(0)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);

		notificationManager.notify(rand, builder.build());
		
		Logger.d(TAG, "makeNotification()");
	}

	/**
	 * Same id and one-shot tap scheme as makeNotification, but with the mission text, low priority
	 * and the platform builder.
	 */
	public void makeMissionAlarmNoti() {
		Context context = getApplicationContext();
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		int rand = (int) (System.currentTimeMillis() / 1000);

		Intent intent = new Intent(context, IntroActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, rand, intent, PendingIntent.FLAG_ONE_SHOT);

		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

		Notification notification;

		notification =
				new Notification.Builder(this)
						.setContentTitle(getString(R.string.app_name))
						.setContentText(getString(R.string.notification_mission_content_text))
						.setContentTitle(getString(R.string.notification_mission_title_text))
						.setSmallIcon(R.mipmap.ic_gold_statusbar_bi)
						.setLargeIcon(icon)
						.setWhen(0)
						.setContentIntent(pendingIntent)
						.setPriority(Notification.PRIORITY_LOW)
						.setAutoCancel(true)
						.build();

		notificationManager.notify(rand, notification);
	}

	public static void setIsMissionReady(boolean isReady) {
		TIGService.missionReady = isReady;
	}

	/**
	 * Serializes the ad counters to JSON, encrypts them with the user's token as key, and posts
	 * them with the user id; Retrofit runs the request asynchronously and calls back on the main
	 * thread.
	 */
	public void sendAdsCountingInfo() {
		RequestAdsCountingInfo adsCountingInfo = new RequestAdsCountingInfo(TIGApplication.getAdsChecker());
		adsCountingInfo.setAppVersionCode(TIGApplication.getUserInfo().getAppVersionCode());
		
		Gson gson = new Gson();

		String json = gson.toJson(adsCountingInfo);
		
		String ciphertext = "";
		try {
			ciphertext = CryptoUtil.AES_Encode(json, TIGApplication.getUserInfo().getToken());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HashMap<String, String> postBody = new HashMap<String, String>();
		postBody.put("uu_number", TIGApplication.getUserInfo().getUserId());
		postBody.put("sdata", ciphertext);

		// Keys uu_number and sdata form the request body that reqAdsCountingInfo sends.
		ApiClient.getClient().reqAdsCountingInfo(postBody)
				.enqueue(new Callback<EncodedResult>() {

					@Override
					public void onFailure(Call<EncodedResult> call, Throwable t) {
						t.printStackTrace();
					}

					@Override
					public void onResponse(Call<EncodedResult> call, Response<EncodedResult> response) {
						// Non-2xx responses and network failures only print or are ignored, so the
						// counters are kept for a later upload.
						if (response.isSuccessful()) {

							EncodedResult apiResult = response.body();

							// Only status "s" counts as accepted; any other status logs the server
							// message and leaves the counters in place.
							if ("s".equals(apiResult.getStatus())) {

								// Counters are reset before rdata is decoded, so a decoding
								// failure after this point still leaves them cleared.
								resetPvCountingInfo();

								String plaintext = "";

								try {
									plaintext = CryptoUtil.AES_Decode(apiResult.getRdata(), TIGApplication.getUserInfo().getToken());
								} catch (Exception e1) {
									e1.printStackTrace();
									return;
								}

								Logger.d(TAG, "sendAdsCountingInfo() - onResponse success");

								Gson gson = new Gson();
								// The decoded reply replaces the ad list, and downloadAdsImage
								// then prefetches images for the new list, so these two calls must
								// stay in this order.
								AppStartResult startResult = gson.fromJson(plaintext, AppStartResult.class);
								TIGApplication.setAdvertList(startResult);
								downloadAdsImage();
							} else {
								Logger.d(TAG, "sendAdsCountingInfo() - error: " + apiResult.getErrMsg());
							}
						}
					}
				});
	}

	/**
	 * Glide's downloadOnly fetches each image URL into its cache; the returned File is only
	 * logged, so this only warms the cache for later display.
	 */
	public void downloadAdsImage() {
		for (AdsInfo advert : TIGApplication.getAdverts()) {
			Glide
					.with(getApplicationContext()).load(advert.getImageURL()).downloadOnly(new SimpleTarget<File>() {
						@Override
						public void onResourceReady(
								final File file,
								GlideAnimation<? super File> glideAnimation) {
							Logger.d(TAG, "onResourceReady - done");
						}
					});
		}
	}

	/**
	 * Same cache prefetch as downloadAdsImage, over the mission list held by TIGApplication.
	 */
	public void downloadMissionsImage() {
		for (MissionInfo missionInfo : TIGApplication.getMissions()) {
			Glide.with(getApplicationContext()).load(missionInfo.getImageURL()).downloadOnly(new SimpleTarget<File>() {
				@Override
				public void onResourceReady(final File file, GlideAnimation<? super File> glideAnimation) {
					Logger.d(TAG, "onResourceReady - done");
				}
			});
		}
	}

	/**
	 * Called by the event bus with each LockScreenNotification posted by setLockScreen while this
	 * service is registered.
	 */
	@Subscribe
	public void setForeGroundService(LockScreenNotification lockScreenNotification) {
		// Builds whatever the poster configured; with lock screen off, the builder has only a
		// small icon.
		startForeground(1, lockScreenNotification.getBuilder().build());

		// When the lock screen is off, a blank notification with id 1 is posted and then cancelled
		// 100 ms later, using the same step as showForegroundNotification.
		if(!lockScreenNotification.isLockScreenUse())	{
			final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			final Notification notification = new Notification.Builder(getApplicationContext())
					.setContentTitle("").setContentText("")
					.setSmallIcon(R.mipmap.ic_gold_statusbar_bi)
					.setPriority(Notification.PRIORITY_MIN)
					.build();

			// re-post and cancel a blank notification so the foreground one is removed from the status bar
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					notificationManager.notify(1, notification);
					notificationManager.cancel(1);
				}
			}, 100);
		}
	}

	public static boolean isRunning() {
		return running;
	}

	/**
	 * Lets other classes override the flag that onStartCommand and onDestroy otherwise maintain.
	 */
	public static void setIsRunning(boolean running) {
		TIGService.running = running;
	}

	/**
	 * Static so callers without the service instance can switch the foreground notification; it
	 * has effect only when a registered service receives the event.
	 */
	public static void setLockScreen(Context context, boolean isUse) {
		Notification.Builder builder = new Notification.Builder(context).setSmallIcon(R.mipmap.ic_gold_statusbar_bi);

		// When the lock screen is on, the builder gets the title, text, icon and tap action;
		// otherwise it stays minimal, and the subscriber hides it.
		if(isUse)	{
			Intent intent = new Intent(context, IntroActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

			builder
					.setContentTitle(context.getString(R.string.app_name))
					.setContentText(context.getString(R.string.notification_content_text))
					.setLargeIcon(icon)
					.setWhen(0)
					.setContentIntent(pendingIntent)
					.setPriority(Notification.PRIORITY_MIN);
		}
		LockScreenNotification lockScreenNotification = new LockScreenNotification(isUse, builder);
		InstanceProvider.getInstance().post(lockScreenNotification);
	}

	/**
	 * Starting again while the service is running skips onCreate and only runs onStartCommand
	 * again.
	 */
	public static void startService(Context context) {
		Intent intent = new Intent(context, TIGService.class);
		context.startService(intent);
	}

	/**
	 * Stopping leads to onDestroy, which arms the per-minute RESTART broadcast.
	 */
	public static void stopService(Context context) {
		Intent intent = new Intent(context, TIGService.class);
		context.stopService(intent);
	}
}
