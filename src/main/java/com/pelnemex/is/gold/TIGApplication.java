/*
 * Holds the app-wide state as static fields: the user record, advert and mission lists, notice, ad
 * checker and bound service, all shared by every caller through static getters, most of which
 * create an empty object on first use. onCreate sets up analytics, opens the database, loads the
 * cached rows and the ad checker JSON from preferences, starts the service bind and picks the ad
 * refresh interval. updateAppStartResult copies a server start response into that state and
 * rebuilds the lists, and saveDB writes them back to the database. The network helpers put a JSON
 * payload through AES with the user's token and send it along with the user id.
 */
package com.pelnemex.is.gold;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.igaworks.IgawCommon;
import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.pelnemex.is.gold.api.AppApi;
import com.pelnemex.is.gold.data.AdsChecker;
import com.pelnemex.is.gold.data.AdsInfo;
import com.pelnemex.is.gold.data.AppStartResult;
import com.pelnemex.is.gold.data.EncodedResult;
import com.pelnemex.is.gold.data.MissionInfo;
import com.pelnemex.is.gold.data.Notice;
import com.pelnemex.is.gold.data.RequestMissionInfo;
import com.pelnemex.is.gold.data.UserInfo;
import com.pelnemex.is.gold.database.GoldDatabase;
import com.pelnemex.is.gold.log.Logger;
import com.pelnemex.is.gold.a.ApiClient;
import com.pelnemex.is.gold.service.TIGService;
import com.pelnemex.is.gold.ui.AdsRecyclerAdapter;
import com.pelnemex.is.gold.ui.MainFActivity;
import com.pelnemex.is.gold.b.AppUtils;
import com.pelnemex.is.gold.b.CryptoUtil;
import com.pelnemex.is.gold.view.popup.InputRecommenderPopup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TIGApplication  extends MultiDexApplication
{
    /**
     * The canonical class name, used as the tag for every Logger call in this class.
     */
    public static final String TAG = TIGApplication.class.getCanonicalName();

    public static final boolean DEBUG_MODE = false;

    /**
     * Assigned at the start of onCreate and read by static helpers such as shareLink,
     * setLockScreen and the popup methods, so those need onCreate to have run first.
     */
    private static TIGApplication instance;

    /**
     * Created in onCreate; loadDbData and saveDB use it with no null check.
     */
    private static GoldDatabase dbManager;
    /**
     * Stays null until loadDbData finds a stored row or getUserInfo creates an empty one.
     */
    private static UserInfo userInfo;

    /**
     * Kept across launches as JSON under the preference key "ads_checker_object" by saveAdsChecker
     * and loadAdsChecker.
     */
    private static AdsChecker adsChecker;

    /**
     * The list object is created once and then cleared and refilled by setAdvertList; saveDB
     * iterates the field directly.
     */
    private static List<AdsInfo> adverts;
    /**
     * Rebuilt in place by setMissionList, the same way the advert list is.
     */
    private static List<MissionInfo> missions;

    /**
     * Set and cleared only by the serviceConnection callbacks and reInitializedData, so it is null
     * until the asynchronous bind completes.
     */
    private static TIGService service;
    /**
     * Set true only in onServiceConnected; doUnbindService checks it so unbindService is skipped
     * when no connection was reported.
     */
    private static boolean serviceBound = false;

    /**
     * The most recent popup from showRecommendarPopup(Context), which isShowingRecommandPopup
     * checks.
     */
    private static InputRecommenderPopup recommenderPopup;

    /**
     * Replaced by the server's value when updateAppStartResult calls setPackageName.
     */
    private static String packageName = "com.pelnemex.gift";

    private MainFActivity mainActivity;
    private Tracker tracker;

    /**
     * onCreate loads it from the "alarm_setting" preference, which defaults to true.
     */
    private static boolean usingAlarm = false;
    private static boolean needToShuffle = false;
    private static boolean checkedAgree = true;

    /**
     * Replaced by the server's count in updateAppStartResult when one is sent.
     */
    private static int lockScreenRollingCount = 5;
    /**
     * In milliseconds; the server sends seconds, which updateAppStartResult multiplies by 1000.
     */
    private static int lockScreenRollingDelay = 5000; // 5sec
    private static int adsViewType = 0;

    /**
     * Milliseconds between ad refreshes. It comes from preferences in onCreate and from the server
     * in updateAppStartResult.
     */
    private long adsUpdateDuration;

    private Context appContext;
    /**
     * Its last index comes from preferences in onCreate and its current index from setNotice.
     */
    private static Notice notice;

    private boolean readyToStart = false;

    /**
     * Builds the fixed entry that setAdvertList puts in slot 0 in place of the server's first
     * advert. Only ADMOB sets an ad type; every other type gets just the default gold icon "1"
     * and position "9".
     */
    private static AdsInfo createAdsInfo(int type) {
        AdsInfo adsInfo = new AdsInfo();

        if (type == AdsInfo.ADMOB) {
            adsInfo.setAdType(AdsInfo.ADMOB);
        }

        adsInfo.setGoldIcon("1");
        adsInfo.setPosition("9");

        return adsInfo;
    }

    /**
     * True when the server's notice index is above the last index stored locally. For example,
     * index 7 against a stored 5 counts as new, and 5 against 5 does not. Assumes notice is
     * non-null, which onCreate ensures through getNotice.
     */
    private static boolean hasNewNotice() {
        return notice.getIndex() > notice.getLastIndex();
    }

    /**
     * Each field is replaced only when its table has rows. On a first launch all three stay null,
     * and the getters then hand out empty objects.
     */
    private void loadDbData() {
        if (dbManager.getUserInfoRowCount() != 0) {
            userInfo = dbManager.readUserInfo();
        }
        if (dbManager.getAdsInfoRowCount() != 0) {
            adverts = dbManager.readAdsInfoAll();
        }
        if (dbManager.getMissionInfoRowCount() != 0) {
            missions = dbManager.readMissionsInfo();
        }
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running. The binder arrives later through
     * serviceConnection, so getService() is still null right after this call returns.
     */
    public static void doBindService(Context context) {
        context.bindService(new Intent(context, TIGService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public static void doUnbindService(Context context) {
        if(serviceBound) {
            context.unbindService(serviceConnection);
        }
    }

    /**
     * loadAdsChecker leaves the field null when nothing is stored, because Gson returns null for
     * empty input; this then creates a fresh checker.
     */
    public static AdsChecker getAdsChecker() {
        if (adsChecker == null) {
            adsChecker = new AdsChecker();
        }
        return adsChecker;
    }

    public static int getAdsViewType() {
        return adsViewType;
    }

    /**
     * Never returns null, and it returns the shared list itself, so changes made by a caller
     * change the app-wide state.
     */
    public static List<AdsInfo> getAdverts() {
        if (adverts == null) {
            adverts = new ArrayList<>();
        }
        return adverts;
    }

    public static GoldDatabase getDBManager() {
        return dbManager;
    }

    public static TIGApplication getInstance() {
        return instance;
    }

    public static int getLockScreenRollingCount() {
        return lockScreenRollingCount;
    }

    public static int getLockScreenRollingDelay() {
        return lockScreenRollingDelay;
    }

    /**
     * Same contract as getAdverts: a shared, non-null list.
     */
    public static List<MissionInfo> getMissions() {
        if (missions == null) {
            missions = new ArrayList<>();
        }
        return missions;
    }

    public static String getPackName() {
        return packageName;
    }

    public static TIGService getService() {
        return service;
    }

    /**
     * A newly created UserInfo reaches the database only when saveDB is called with type 1 or 2.
     */
    public static UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    public static Notice getNotice() {
        if (notice == null) {
            notice = new Notice();
        }
        return notice;
    }

    public static boolean isCheckedAgree() {
        return checkedAgree;
    }

    /**
     * Reads the flag that reInitializedData writes back after wiping the other preferences.
     */
    public static boolean isLeavedUser() {
        return AppUtils.getSharedPrefBoolean("already_leave_user", false);
    }

    public static boolean isLockScreenUsed() {
        if (getUserInfo() == null) {
            return false;
        }

        // Only the exact string "Y" counts as enabled; null or any other value reads as off.
        return "Y".equals(getUserInfo().getUserLockScreen());
    }

    public static boolean isNeedToShuffle() {
        return needToShuffle;
    }

    public static boolean isUsingAlarm() {
        return usingAlarm;
    }

    /**
     * Overwrites the field even when the parsed value is null, for example when nothing has been
     * saved yet.
     */
    public static AdsChecker loadAdsChecker() {
        String source = AppUtils.getSharedPref().getString("ads_checker_object", "");
        adsChecker = new Gson().fromJson(source, AdsChecker.class);

        return adsChecker;
    }

    /**
     * Wipes preferences and the database, then writes the leave flag again so it is the only
     * preference that survives. serviceConnection is kept, so a later bind or unbind still works.
     */
    public static void reInitializedData() {
        AppUtils.deleteAllSharedPref();
        getDBManager().resetDB();

        AppUtils.setSharedPref("already_leave_user", true);

        userInfo = null;
        adsChecker = null;
        adverts = null;
        notice = null;
        missions = null;

        serviceBound = false;
        usingAlarm = false;
        service = null;
    }

    /**
     * The mission index, click and pv values go into RequestMissionInfo with the app version code.
     * That object becomes JSON, is AES-encoded with the user token, and is sent as "sdata" next to
     * the plain user id.
     */
    public static void requestMissionInfo(final String idx, final int click, int pv) {
        RequestMissionInfo otherInfo = new RequestMissionInfo(idx, click, pv);
        otherInfo.setAppVersionCode(getUserInfo().getAppVersionCode());

        Gson gson = new Gson();
        String otherData = gson.toJson(otherInfo);
        String encodedData = "";

        // If encoding throws, the request still goes out with an empty "sdata".
        try {
            encodedData = CryptoUtil.AES_Encode(otherData, getUserInfo().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("uu_number", getUserInfo().getUserId());
        dataMap.put("sdata", encodedData);

        ApiClient.getClient().reqMissionCountingInfo(dataMap).enqueue(new Callback<EncodedResult>() {
            @Override
            public void onFailure(Call<EncodedResult> call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<EncodedResult> call, Response<EncodedResult> response) {
                if (response.isSuccessful()) {
                    EncodedResult encodedResult = response.body();

                    if (encodedResult != null) {
                        // Status "s" means success. Any other status only logs the server's error
                        // message.
                        if ("s".equals(encodedResult.getStatus())) {
                            // The counter is reset before decoding, so it stays reset even if
                            // decoding fails and the early return then skips the success log.
                            AppUtils.resetMissionCount();

                            try {
                                CryptoUtil.AES_Decode(encodedResult.getRdata(),
                                        TIGApplication.getUserInfo().getToken());
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }

                            Logger.d(TAG, "requestMissionInfo() - onResponse success");
                        } else {
                            Logger.d(TAG, "requestMissionInfo() - error: " + encodedResult.getErrMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * Only resets the checker in memory; saveAdsChecker has to be called for the reset to last.
     */
    public static void resetAdsChecker() {
        if (adsChecker != null) {
            adsChecker.reset();
        }
    }

    /**
     * commit() writes synchronously. A null checker is stored as JSON "null", and loading that
     * gives null again.
     */
    public static void saveAdsChecker() {
        String dest = new Gson().toJson(adsChecker);
        AppUtils.getSharedPref().edit().putString("ads_checker_object", dest).commit();
    }

    /**
     * Type 1 saves everything, 2 only the user, 3 only adverts and 4 only missions; any other
     * value writes nothing. For example, saveDB(3) empties AD_INFO_TABLE and inserts each advert
     * in list order.
     */
    public static void saveDB(int type) {
        if (type == 1 || type == 2) {
            // Inserts the user when the table is empty and updates it otherwise.
            if (dbManager.getUserInfoRowCount() == 0) {
                dbManager.insertData(userInfo);
            } else {
                dbManager.updateData(userInfo);
            }
        }
        if (type == 1 || type == 3) {
            if (dbManager.getAdsInfoRowCount() != 0) {
                dbManager.deleteAllRows("AD_INFO_TABLE");
            }

            // Reads the field directly rather than through getAdverts, so adverts must already be
            // non-null here, and the same holds for missions below.
            for (int i = 0; i < adverts.size(); i++) {
                AdsInfo adsInfo = adverts.get(i);
                getDBManager().insertData(adsInfo);
            }
        }
        if (type == 1 || type == 4) {
            if (dbManager.getMissionInfoRowCount() != 0) {
                dbManager.deleteAllRows("MISSION_INFO");
            }

            for (int i = 0; i < missions.size(); i++) {
                MissionInfo missionInfo = missions.get(i);
                getDBManager().insertData(missionInfo);
            }
        }
    }

    /**
     * The lock-screen flag and version code are put into a map that is serialized and AES-encoded
     * with the user token. The same map is then reused for the outer request fields.
     */
    public static void sendLockScreenInfo(Context context, boolean useLockscreen) {
        AppApi appApi = ApiClient.getClient();
        HashMap<String, String> dataMap = new HashMap<>();

        String lockScreenState = useLockscreen ? "Y" : "N";
        dataMap.put("use_lockscreen", lockScreenState);
        dataMap.put("app_version_code", getUserInfo().getAppVersionCode());

        Gson gson = new Gson();
        String otherData = gson.toJson(dataMap);
        String encodedData = "";
        try {
            encodedData = CryptoUtil.AES_Encode(otherData, getUserInfo().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing the map means only the encoded payload and the user id are sent, not the plain
        // flag or version.
        dataMap.clear();
        dataMap.put("sdata", encodedData);
        dataMap.put("uu_number", getUserInfo().getUserId());

        appApi.reqLockScreenSetting(dataMap).enqueue(new Callback<EncodedResult>() {
            @Override
            public void onFailure(Call<EncodedResult> call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<EncodedResult> call, Response<EncodedResult> response) {
                if (response.isSuccessful()) {
                    EncodedResult encodedResult = response.body();

                    // "s" marks success; any other status logs the server's error message.
                    if ("s".equals(encodedResult.getStatus())) {
                        try {
                            CryptoUtil.AES_Decode(encodedResult.getRdata(),
                                    TIGApplication.getUserInfo().getToken());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Logger.d(TAG, "sendLockScreenInfo() - success");
                    } else {
                        Logger.d(TAG, "sendLockScreenInfo() - " + encodedResult.getErrMsg());
                    }
                }
            }
        });
    }

    public static void setAdsViewType(int viewType) {
        adsViewType = viewType;
    }

    /**
     * The list object is reused rather than replaced, so holders of getAdverts() see the new
     * contents. Index 0 of the server list is always swapped for the fixed entry from
     * createAdsInfo(AdsInfo.ADMOB). The contains check skips entries that equal one already
     * added, under AdsInfo's own equality.
     */
    public static void setAdvertList(AppStartResult appStartResult) {
        adverts = getAdverts();

        if (adverts.size() > 0) {
            adverts.clear();
        }
        // The server list must be non-null. Dropping one entry from it changes only which entries
        // follow the fixed slot.
        List<AppStartResult.Advert> list = appStartResult.getAdverts();

        for (int i = 0; i < list.size(); i++) {
            AdsInfo adsInfo = new AdsInfo();

            // With three server adverts, slot 0 becomes the fixed entry and the server's entries 1
            // and 2 are copied field by field after it.
            if (i == 0) {
                adsInfo = createAdsInfo(AdsInfo.ADMOB);
            } else {
                adsInfo.setIndex(list.get(i).getIdx());
                adsInfo.setType(list.get(i).getTp());
                adsInfo.setPosition(list.get(i).getPs());
                adsInfo.setGoldIcon(list.get(i).getGi());
                adsInfo.setExpireTime(list.get(i).getDe());
                adsInfo.setAdName(list.get(i).getAn());
                adsInfo.setAdDescription(list.get(i).getAe());
                adsInfo.setToastMsg(list.get(i).getTt());
                adsInfo.setLink(list.get(i).getLink());
                adsInfo.setImageURL(list.get(i).getImage());
            }

            if (!adverts.contains(adsInfo)) {
                adverts.add(adsInfo);
            }
        }

        // Set even when the rebuilt list is empty.
        AppUtils.setSharedPref("is_update_ads_info", true);
    }

    public static void setIsCheckedAgree(boolean checkedAgree) {
        TIGApplication.checkedAgree = checkedAgree;
    }

    /**
     * The service is updated first. The server is told only when the new state differs from what
     * userInfo holds: turning on while userInfo says "N" sends a request, and turning on while it
     * says "Y" does not.
     */
    public static void setLockScreen(Context context, boolean useLockscreen) {
        TIGService.setLockScreen(context, useLockscreen);

        if (useLockscreen) {
            if (!isLockScreenUsed()) {
                // Passes the application instance, not the caller's context.
                sendLockScreenInfo(instance, useLockscreen);
            }
        }
        else {
            if (isLockScreenUsed()) {
                sendLockScreenInfo(instance, useLockscreen);
            }
        }

        // The preference and userInfo are both updated whether or not the server call succeeds.
        // This must come after the comparison above, or that check would always see the new state.
        AppUtils.setSharedPref("use_lock_screen_setting", useLockscreen);

        String lockScreenState = useLockscreen ? "Y" : "N";
        getUserInfo().setUserLockScreen(lockScreenState);
    }

    public static void setLockScreenRollingCount(int count) {
        lockScreenRollingCount = count;
    }

    public static void setLockScreenRollingDelay(int delay) {
        lockScreenRollingDelay = delay;
    }

    /**
     * Every server mission is copied, with no duplicate check as in setAdvertList, into the same
     * list object after it is cleared.
     */
    public static void setMissionList(AppStartResult appStartResult) {
        missions = getMissions();

        if (missions.size() > 0) {
            missions.clear();
        }

        for (int i = 0; i < appStartResult.getMissions().size(); i++) {
            MissionInfo missionInfo = new MissionInfo();

            missionInfo.setIndex(appStartResult.getMissions().get(i).getIdx());
            missionInfo.setDuplication(appStartResult.getMissions().get(i).getDa());
            missionInfo.setLimit(appStartResult.getMissions().get(i).getDl());
            missionInfo.setPriority(appStartResult.getMissions().get(i).getPv());
            missionInfo.setExpireTime(appStartResult.getMissions().get(i).getDe());
            missionInfo.setName(appStartResult.getMissions().get(i).getMn());
            missionInfo.setDescription(appStartResult.getMissions().get(i).getMe());
            missionInfo.setGold(appStartResult.getMissions().get(i).getG());
            missionInfo.setToastMsg(appStartResult.getMissions().get(i).getTt());
            missionInfo.setLink(appStartResult.getMissions().get(i).getLink());
            missionInfo.setImageURL(appStartResult.getMissions().get(i).getImage());

            missions.add(missionInfo);
        }
    }

    public static void setNeedToShuffle(boolean need) {
        needToShuffle = need;
    }

    /**
     * The server's idx must parse as an int, and the static notice must already exist, which
     * onCreate ensures.
     */
    public static void setNotice(AppStartResult.Notice notice) {
        TIGApplication.notice.setIndex(Integer.parseInt(notice.getIdx()));
        TIGApplication.notice.setContent(notice.getContent());

        // The update flag is only ever set here, never cleared, and the stored last index is left
        // unchanged.
        if (hasNewNotice()) {
            TIGApplication.notice.setUpdatedNotice(true);
        }
    }

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static void setUsingAlarm(boolean useAlarm) {
        usingAlarm = useAlarm;
    }

    /**
     * Builds the invite text from a string resource and the user id, then lists every activity
     * that accepts plain-text ACTION_SEND. Only those whose package is in the allow-list are kept,
     * each with an explicit component. The first kept intent becomes the chooser's main target and
     * the others are added as initial intents.
     */
    public static void shareLink() {
        String shareMsg =
                instance.getString(R.string.popup_myinfo_invite_kako_message,
                        "http://www.reward-app.example/i/g.html",
                        getUserInfo().getUserId());

        Logger.d(TAG, "msg : " + shareMsg);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        PackageManager pm = instance.getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);

        // An empty result means nothing on the device can take the text, so no chooser is shown.
        if (activityList != null) {
            if (activityList.isEmpty()) {
                Logger.d(TAG, "공유앱 not found");

                return;
            }
        }

        List<Intent> targetedShareIntents = new ArrayList<>();
        final String[] arrayPackages = { "com.kakao.talk", "com.facebook.katana",
                "com.facebook.orca", "org.telegram.messenger", "jp.naver.line.android",
                "com.nhn.android.band", "com.kakao.story", "com.android.mms",
                "com.google.android.apps.docs" };

        for (ResolveInfo resolveInfo : activityList) {
            String packageName = resolveInfo.activityInfo.packageName;

            Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
            targetedShareIntent.setType("text/plain");

            if (AppUtils.inArray(packageName, arrayPackages)) {
                // For this package only the activity whose name contains
                // SendTextToClipboardActivity is kept; every other activity of that package is
                // skipped.
                if (packageName.equals("com.google.android.apps.docs")) {
                    if (resolveInfo.activityInfo.name.contains("SendTextToClipboardActivity")) {
                    } else {
                        continue;
                    }
                }
                ComponentName name = new ComponentName(packageName, resolveInfo.activityInfo.name);

                targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
                targetedShareIntent.setComponent(name);
                targetedShareIntent.setPackage(packageName);

                targetedShareIntents.add(targetedShareIntent);
            }
        }

        // The list is never null here; an empty list means none of the installed share targets is
        // on the allow-list.
        if (targetedShareIntents != null) {
            if (targetedShareIntents.isEmpty()) {
                Logger.d(TAG, "공유앱 not found");

                return;
            }
        }

        // remove(0) takes the main target out, so it is not listed a second time among the extra
        // initial intents.
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
                instance.getString(R.string.common_share_title));

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));
        // Needed because startActivity is called on the application instance, which is not an
        // Activity.
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        instance.startActivity(chooserIntent);
    }

    /**
     * Creates a new popup every time and replaces the stored one, which is the one
     * isShowingRecommandPopup then checks.
     */
    public static void showRecommendarPopup(Context context) {
        recommenderPopup = new InputRecommenderPopup(context);
        recommenderPopup.show();
    }

    /**
     * With autoShow, the popup opens only if the input-check flag is unset, the recommendation
     * state is "N" and no popup is showing. Without autoShow, state "Y" shows a toast; otherwise
     * the popup opens unless one is already showing.
     */
    public static void showRecommendarPopup(Context context, boolean autoShow) {
        // The state is "N" when the preference was never written. updateAppStartResult sets it
        // from the server's rco value.
        String recommander = AppUtils.getSharedPrefString("already_done_recommand", "N");

        if (autoShow) {
            if (!AppUtils.getSharedPrefBoolean("recommendar_input_check", false)
                    && recommander.equals("N")
                    && !instance.isShowingRecommandPopup()) {
                showRecommendarPopup(context);
            }
        } else {
            if (recommander.equals("Y")) {
                Toast.makeText(context, context.getString(R.string.my_info_already_input_recommand), Toast.LENGTH_SHORT).show();
            } else if (!instance.isShowingRecommandPopup()) {
                showRecommendarPopup(context);
            }
        }
    }

    /**
     * Does nothing unless the pager's adapter is an AdsRecyclerAdapter. After shuffling the items
     * it moves the pager and then notifies the adapter so the visible pages rebind.
     */
    public static void shuffleAdsList(LoopRecyclerViewPager pager) {
        if (pager.getAdapter() instanceof AdsRecyclerAdapter) {
            ((AdsRecyclerAdapter) pager.getAdapter()).shuffleItem();

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // On platform versions below KitKat the layout manager simply jumps to position 0.
                pager.getLayoutManager().scrollToPosition(0);
            } else {
                int currentPosition = pager.getCurrentPosition();
                int actualCurrentPosition = pager.getActualCurrentPosition();

                // Scrolls to currentPosition minus actualCurrentPosition: 23 and 3 give position
                // 20. When the difference is 0 no scroll is made.
                if ((currentPosition - actualCurrentPosition) != 0) {
                    pager.scrollToPosition(currentPosition - actualCurrentPosition);
                }
            }

            pager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * If no installed app handles the URL, startActivity throws ActivityNotFoundException.
     */
    public static void startInternet(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Assumes userInfo is already non-null, since it reads the field directly and not through
     * getUserInfo. Assumes the service is already bound when a mission time or a changed advert
     * interval is present. Numeric fields that fail to parse throw.
     */
    public static void updateAppStartResult(AppStartResult result) {
        userInfo.setUserId(result.getUu_number());
        userInfo.setPackageName(result.getPackageName());

        // Keeps the static package name in step with the value just copied into userInfo.
        setPackageName(userInfo.getPackageName());

        userInfo.setUserLockScreen(result.getUse_lockscreen());
        userInfo.setGold(result.getGold());
        userInfo.setFriendNum(result.getFriend());
        userInfo.setForceUpdate(result.getForce_update());
        userInfo.setForceUpdateVersion(result.getForce_update_version());
        userInfo.setLastAppVersion(result.getLast_app_version());
        userInfo.setToken(result.getToken());
        userInfo.setLastMissionTime(result.getMission_last_time());

        // For example "12000" becomes "12,000". parseInt throws on null, empty or already
        // comma-formatted input.
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        int inviteGold = Integer.parseInt(result.getInviteGold());
        String ig = decimalFormat.format(inviteGold);
        userInfo.setInviteGold(ig);

        // Any non-empty value turns posting view off, whatever its content, and the same applies
        // to the next two flags. A null or empty value leaves the stored setting as it is.
        if (result.getShowKasPostingView() != null && !result.getShowKasPostingView().isEmpty()) {
            userInfo.setShowPostingView(false);
        }

        if (result.getAutoPosting() != null && !result.getAutoPosting().isEmpty()) {
            userInfo.setPosting(false);
        }

        if (result.getFirstUser() != null && !result.getFirstUser().isEmpty()) {
            userInfo.setFirstUsing(true);
        }

        // Without a server message, the text from the string resource is used.
        if (result.getKasMsg() != null && !result.getKasMsg().isEmpty()) {
            userInfo.setKasMsg(result.getKasMsg());
        } else {
            userInfo.setKasMsg(
                    instance.getString(R.string.intro_kakaostory_posting_message));
        }

        // The server sends seconds, and both stored copies are in milliseconds: "60" becomes
        // 60000. With no value, the two-day default is used.
        if (result.getKasPostDeleteDelay() != null && !result.getKasPostDeleteDelay().isEmpty()) {
            long delay = Long.parseLong(result.getKasPostDeleteDelay());
            userInfo.setPostDeleteDelay(delay * 1000);

            AppUtils.setSharedPref("last_kastory_post_delete_delay", delay * 1000);
        } else {
            userInfo.setPostDeleteDelay(TIGService.POST_DELETE_ALARM_DELAY_TWO_DAYS);
        }

        if (result.getPersonalDomainUrl() != null && !result.getPersonalDomainUrl().isEmpty()) {
            userInfo.setPersonalUrl(result.getPersonalDomainUrl()
                    + "/" + getUserInfo().getUserId());
        } else {
            userInfo.setPersonalUrl("http://reward-app.example/"
                    + getUserInfo().getUserId());
        }

        // The server sends seconds: "3" becomes 3000 ms. A missing value keeps the previous delay.
        if (result.getLsDelay() != null && !result.getLsDelay().isEmpty()) {
            int delay = Integer.parseInt(result.getLsDelay());
            lockScreenRollingDelay = delay * 1000;
        }
        if (result.getLsCount() != null && !result.getLsCount().isEmpty()) {
            lockScreenRollingCount = Integer.parseInt(result.getLsCount());
        }

        // getService() is null until the connection arrives; the calls on it are then skipped, and
        // the service arms the ads alarm itself when it starts.
        if (result.getMission_last_time() != null && getService() != null) {
            getService().restartMissionTimer(result.getMission_last_time());
        }

        // For example "1800" becomes 1,800,000 ms. The app instance always takes the new value,
        // but the stored preference and the service alarm change only when the value differs from
        // the stored one and the service is bound.
        if (result.getAdvertUpdate() != null) {
            if (!result.getAdvertUpdate().isEmpty()) {
                long adsUpdateDuration = Long.parseLong(result.getAdvertUpdate()) * 1000;
                getInstance().setAdsUpdateDuration(adsUpdateDuration);

                long check = AppUtils.getSharedPrefLong("ads_update_duration");

                if (adsUpdateDuration != check && getService() != null) {
                    AppUtils.setSharedPref("ads_update_duration", adsUpdateDuration);
                    // Turning the alarm off and then on rearms it with the new interval.
                    getService().setAdsUpdateAlarm(false);
                    getService().setAdsUpdateAlarm(true);
                }
            }
        }
        // Any value other than "Y" stores "N"; a null value leaves the preference unchanged.
        if (result.getRco() != null) {
            if ("Y".equals(result.getRco())) {
                AppUtils.setSharedPref("already_done_recommand", "Y");
            } else {
                AppUtils.setSharedPref("already_done_recommand", "N");
            }
        }

        // The lists and the notice are rebuilt last. The notice is touched only when the response
        // includes one.
        setAdvertList(result);

        if (result.getNotice() != null) {
            setNotice(result.getNotice());
        }

        setMissionList(result);
    }

    /**
     * Adds the delta to the stored total: "100" plus "25" gives "125", and a negative delta
     * subtracts. Both strings must parse as int.
     */
    public static void updateCurrentGold(String gold) {
        int currentGold = Integer.parseInt(getUserInfo().getGold());
        int tempgold = Integer.parseInt(gold);
        getUserInfo().setGold(String.valueOf(currentGold + tempgold));
    }

    /*service*/
    private static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            TIGApplication.service = ((TIGService.ServiceBinder) rawBinder).getService();
            TIGApplication.serviceBound = true;

            Logger.d(TAG, "onServiceConnected called");
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Android calls this when the connection to the service is lost, not when
            // unbindService is called.
            TIGApplication.service = null;
            TIGApplication.serviceBound = false;

            Logger.d(TAG, "onServiceDisconnected called");
        }
    };

    /**
     * Installs the secondary dex files before onCreate, so classes stored in them can be loaded.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        android.support.multidex.MultiDex.install(this);
    }

    public long getAdsUpdateDuration() {
        return adsUpdateDuration;
    }

    /**
     * Synchronized so that concurrent first calls create a single tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }

        return tracker;
    }

    public MainFActivity getMainFActivity() {
        return mainActivity;
    }

    public boolean isReadyToStart() {
        return readyToStart;
    }

    public boolean isShowingRecommandPopup() {
        return recommenderPopup != null && recommenderPopup.isShowing();
    }

    /**
     * The order matters: instance is set first for later getInstance calls, the database is
     * created before loadDbData, and the notice's last index is loaded before any setNotice can
     * compare against it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate()");

        TIGApplication.instance = this;

        //google analytics
        tracker = getDefaultTracker();
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        //igawork analytics
        IgawCommon.autoSessionTracking(this);

        this.appContext = getApplicationContext();
        dbManager = new GoldDatabase(this.appContext);

        int lastNoticeIndex = AppUtils.getSharedPrefInt("last_notice_index_key");
        getNotice().setLastIndex(lastNoticeIndex);
        setUsingAlarm(AppUtils.getSharedPrefBoolean("alarm_setting", true));

        // load local data file
        loadDbData();
        loadAdsChecker();

        // Bind to Service
        doBindService(getInstance().getApplicationContext());

        // A stored value of 0 means no interval was ever saved, so the one-hour default is used
        // instead.
        adsUpdateDuration = AppUtils.getSharedPrefLong("ads_update_duration");

        if (adsUpdateDuration == 0L) {
            adsUpdateDuration = AlarmManager.INTERVAL_HOUR;
        }
    }

    /**
     * Changes only the in-memory value; updateAppStartResult writes the preference separately.
     */
    public void setAdsUpdateDuration(long duration) {
        adsUpdateDuration = duration;
    }

    public void setMainFActivity(MainFActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Only set through this setter and read through isReadyToStart.
     */
    public void setReadyToStart(boolean readyToStart) {
        this.readyToStart = readyToStart;
    }
}
