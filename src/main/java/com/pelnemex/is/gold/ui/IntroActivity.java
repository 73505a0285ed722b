/*
 * Launch screen that controls app start-up. After a short delay it polls connectivity, then checks
 * the device and fetches the advertising ID on a background thread. It fills the shared user-info
 * object from device, package and account data, then sends an encrypted start request to the
 * server. The steps run as waitForNetworkThenProceed, proceedStartup/startIfUsable,
 * fetchAdvertisingId, collectDeviceInfo and requestAppStart, and each starts the next only on
 * success. Failures show a non-cancelable dialog whose button closes the screen. A good reply
 * either blocks the user with a store-update popup or stores the result and opens MainFActivity.
 */
package com.pelnemex.is.gold.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.api.AppApi;
import com.pelnemex.is.gold.data.AppStartResult;
import com.pelnemex.is.gold.data.EncodedResult;
import com.pelnemex.is.gold.data.RequestUserInfo;
import com.pelnemex.is.gold.log.Logger;
import com.pelnemex.is.gold.a.ApiClient;
import com.pelnemex.is.gold.b.AppUtils;
import com.pelnemex.is.gold.b.CryptoUtil;
import com.pelnemex.is.gold.b.DeviceChecker;
import com.pelnemex.is.gold.view.popup.NoticePopup;

import java.io.IOException;
import java.util.HashMap;

public class IntroActivity extends AppCompatActivity {

    /**
     * Tag passed to Logger for this activity's log output.
     */
    public final static String TAG = IntroActivity.class.getCanonicalName();

    /**
     * Filled by the generated IntroActivity_ViewBinding when onCreate calls ButterKnife.bind.
     */
    @BindView(R.id.base_layout) View mBaseLayout;

    /**
     * Request code that onRequestPermissionsResult matches before it resumes start-up.
     */
    private final int REQUEST_MULTI_PERMISSION = 100;

    /**
     * The dialog cannot be dismissed with back or an outside touch, and its only button calls
     * finish(), so every message shown this way ends the intro screen; the isFinishing check skips
     * showing a dialog on an activity already being torn down.
     */
    private void showMessage(String msg) {
        if(!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(R.string.common_positive_popup_btn_text, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            finish();
                        }
                    });

            builder.create().show();
        }
    }

    /**
     * Forces an update only when force_update is "Y" and the server version code is at least the
     * installed one: server 12 with app 12 or 11 forces, server 11 with app 12 does not. A null
     * flag means no update. The installed code is set in collectDeviceInfo, so this relies on that
     * running first; Integer.parseInt throws NumberFormatException on a non-numeric code.
     */
    private boolean isForceUpdate(AppStartResult startResult) {
        if(startResult.getForce_update() != null) {
            final boolean forceUpdate = "Y".equals(startResult.getForce_update());
            final int appCurrVerCode = Integer.parseInt(TIGApplication.getUserInfo().getAppVersionCode());
            final int serverVerCode = Integer.parseInt(startResult.getForce_update_version());

            if(forceUpdate && serverVerCode >= appCurrVerCode) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same non-cancelable, finishing dialog as showMessage, but the text comes from a string
     * resource id.
     */
    private void showMessageRes(int resId) {
        if(!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(resId)
                    .setCancelable(false)
                    .setPositiveButton(R.string.common_positive_popup_btn_text, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            finish();
                        }
                    });

            builder.create().show();
        }
    }

    /**
     * All three DeviceChecker results must pass: not an x86 port, not rooted, and the user
     * accepted for this context.
     */
    private boolean isUsableDevice() {
        return !DeviceChecker.isx86Port() && !DeviceChecker.isRooted() && DeviceChecker.isAvalableUser(this);
    }

    /**
     * Serializes the shared user info to JSON, AES-encodes it and posts it as one form field. On a
     * decoded reply it either shows a forced-update popup or stores the start result and moves on
     * to the main screen.
     */
    private void requestAppStart() {
        Logger.d(TAG, "appStartConnect()");

        final AppApi api = ApiClient.getClient();
        // The request wraps the same user-info object that fetchAdvertisingId and
        // collectDeviceInfo just filled.
        RequestUserInfo requestUserInfo = new RequestUserInfo(TIGApplication.getUserInfo(), "Y");
        // kasMsg is set to "Y" only when the is_logined_kakao preference is false or absent, since
        // the default passed is false.
        if(!AppUtils.getSharedPrefBoolean("is_logined_kakao", false)) {
            requestUserInfo.setKasMsg("Y");
        }

        // This one Gson instance serializes the request here and parses the decrypted reply in the
        // callback.
        final Gson gson = new Gson();
        final String jsonBody = gson.toJson(requestUserInfo);
        String encodedBody = "";
        // If encoding throws, the stack trace is printed and the request still goes out with an
        // empty sdata value.
        try {
            encodedBody = CryptoUtil.AES_Encode(jsonBody, "PLACEHOLDER_AES_KEY_32_CHARS_XXX");
        } catch (Exception e) {
            e.printStackTrace();
        }

        final HashMap<String, String> param = new HashMap<>();

        param.put("sdata", encodedBody);

        // enqueue runs the call asynchronously, and Retrofit on Android delivers the callback on
        // the main thread, so the dialogs and activity start below happen on the UI thread.
        api.reqAppStartInfo(param).enqueue(new Callback<EncodedResult>() {
            @Override
            public void onResponse(Call<EncodedResult> call, Response<EncodedResult> response) {
                if(response.isSuccessful()) {
                    // Any successful HTTP response clears the already_leave_user flag, before the
                    // status field is even checked.
                    if(AppUtils.getSharedPrefBoolean("already_leave_user", false)) {
                        AppUtils.setSharedPref("already_leave_user", false);
                    }

                    EncodedResult encodedResult = response.body();
                    // Only status "s" carries encoded data in rdata; any other status goes to the
                    // error branch below.
                    if("s".equals(encodedResult.getStatus())) {
                        final String encodedBody = encodedResult.getRdata();
                        String jsonBody = "";
                        try {
                            // Decodes with the same key used for the request; a failure shows the
                            // not-received message and stops handling here.
                            jsonBody = CryptoUtil.AES_Decode(encodedBody, "PLACEHOLDER_AES_KEY_32_CHARS_XXX");
                        } catch (Exception e) {
                            e.printStackTrace();
                            showMessageRes(R.string.common_not_received_msg_frome_server);
                            return;
                        }

                        AppStartResult startResult = gson.fromJson(jsonBody, AppStartResult.class);

                        // Forced update: the popup's button opens the store page for this package
                        // and its close button is hidden, so the user cannot get past this screen.
                        if(isForceUpdate(startResult)) {
                            String message = null;
                            // A non-empty server message takes priority; otherwise the bundled
                            // default update text is used.
                            if(startResult.getForceUpdateMsg() != null && !startResult.getForceUpdateMsg().isEmpty()) {
                                message = startResult.getForceUpdateMsg();
                            } else {
                                message = TIGApplication.getInstance().getString(R.string.common_recent_update_popup_message);
                            }

                            NoticePopup noticePopup = new NoticePopup(IntroActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppUtils.openPlayStore(IntroActivity.this, TIGApplication.getPackName());
                                }
                            });
                            noticePopup.show();
                            noticePopup.setNoticeText(message);
                            noticePopup.hideCloseBtn();

                        } else {
                            // The start result is merged into application state and saved before
                            // any image downloads start; finish() removes the intro from the back
                            // stack once MainFActivity is started.
                            TIGApplication.updateAppStartResult(startResult);
                            TIGApplication.saveDB(1);
                            // When the service is not available yet, the ad and mission image
                            // downloads are skipped.
                            if (TIGApplication.getService() != null) {
                                TIGApplication.getService().downloadAdsImage();
                                TIGApplication.getService().downloadMissionsImage();
                            }

                            MainFActivity.startActivity(IntroActivity.this);

                            finish();
                        }
                    } else {
                        // For a non-"s" status, shows the server's errMsg when present and
                        // otherwise the generic not-received text.
                        if(encodedResult.getErrMsg() != null) {
                            showMessage(encodedResult.getErrMsg());
                        } else {
                            showMessageRes(R.string.common_not_received_msg_frome_server);
                        }
                    }
                } else {
                    // Reached for a non-2xx HTTP status.
                    showMessageRes(R.string.common_not_received_msg_frome_server);
                }
            }

            @Override
            public void onFailure(Call<EncodedResult> call, Throwable t) {
                showMessageRes(R.string.common_not_connected_msg_frome_server);
                t.printStackTrace();
            }
        });
    }

    /**
     * Entry point used after the network wait; it only delegates to startIfUsable.
     */
    private void proceedStartup() {
        startIfUsable();
    }

    /**
     * Also called from onRequestPermissionsResult once all four permissions are granted.
     */
    private void startIfUsable() {
        if(isUsableDevice()) {
            fetchAdvertisingId();
        } else {
            showMessageRes(R.string.un_avalable_user_popup_message);
        }
    }

    /**
     * After 100 ms it checks getCurrentState on the looper of the thread that created the Handler
     * (the main thread when called from onCreate), sleeping 500 ms between checks. Because count++
     * <= 5 allows counts 0 to 5, it sleeps six times (about 3 s); on the seventh failed check it
     * shows the no-network dialog. Once connected, it waits another 1500 ms before proceedStartup.
     */
    private void waitForNetworkThenProceed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                // 0: no network connection
                while(getCurrentState() == 0) {
                    if(count++ <= 5) {
                        try {
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showMessageRes(R.string.common_network_not_connected);
                        return;
                    }
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        proceedStartup();
                    }
                }, 1500);
            }
        }, 100);
    }

    /**
     * The advertising-ID lookup blocks, so it runs in doInBackground. Any of the three caught
     * exceptions leaves adInfo null, and the NullPointerException from adInfo.getId() is caught
     * too, so advertId then stays null.
     */
    private void fetchAdvertisingId() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (com.google.android.gms.common.GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                String advertId = null;
                try {
                    advertId = adInfo.getId();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                return advertId;
            }

            @Override
            protected void onPostExecute(String advertId) {
                // Runs on the main thread. Only a non-empty ID lets start-up go on, and it is
                // stored on the shared user info before the request body is built in
                // requestAppStart.
                if(advertId != null && !advertId.isEmpty()) {
                    TIGApplication.getUserInfo().setAdid(advertId);
                    collectDeviceInfo();
                    requestAppStart();
                } else {
                    showMessageRes(R.string.common_not_possilble_to_know_adid);
                }

            }
        }.execute();
    }

    /**
     * Fills the shared user-info object that requestAppStart serializes: FCM token, phone number,
     * model, OS release and API level, app version name and code, Android ID and one account name.
     * It also subscribes this device to the "news" messaging topic.
     */
    private void collectDeviceInfo() {
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        // The token is stored as returned, including null if none has been issued yet.
        final String token = FirebaseInstanceId.getInstance().getToken();
        TIGApplication.getUserInfo().setFcmToken(token);

        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // Removes dashes, then replaces the +82 prefix with a leading 0: "+82-10-1234-5678"
        // becomes "+821012345678" and then "01012345678".
        final String phone = telephonyManager.getLine1Number().replace("-", "").replace("+82", "0");
        TIGApplication.getUserInfo().setPhone(phone);

        final String deviceModel = Build.MODEL;
        TIGApplication.getUserInfo().setDeviceModel(deviceModel);

        final String osVersion = Build.VERSION.RELEASE;
        TIGApplication.getUserInfo().setOsVersion(osVersion);

        final int osAPILevel = Build.VERSION.SDK_INT;
        TIGApplication.getUserInfo().setOsAPILevel(String.valueOf(osAPILevel));

        try {
            // The version code is stored as a string; isForceUpdate parses it back into an int.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pi.versionName;
            TIGApplication.getUserInfo().setAppVersion(version);
            TIGApplication.getUserInfo().setAppVersionCode(String.valueOf(pi.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        TIGApplication.getUserInfo().setAndroidId(android_id);

        // First pass takes the first account of type com.google. If there is none, the second pass
        // takes the first account whose type contains "com." or "co.". With no match, the gmail
        // field is left unchanged.
        AccountManager manager = AccountManager.get(getApplicationContext());
        Account[] accounts = manager.getAccounts();
        boolean isSetEmail = false;
        int accountNum = accounts.length;
        for(int i = 0; i < accountNum; i++) {
            String possibleEmail = accounts[i].name;
            String type = accounts[i].type;
            if(type.equals("com.google")) {
                TIGApplication.getUserInfo().setGmail(possibleEmail);
                isSetEmail = true;
                break;
            }
        }
        if(!isSetEmail) {
            for(int i = 0; i < accountNum; i++) {
                String possibleEmail = accounts[i].name;
                String type = accounts[i].type;
                if(type.contains("com.") || type.contains("co.")) {
                    TIGApplication.getUserInfo().setGmail(possibleEmail);
                    break;
                }
            }
        }
    }

    /**
     * Starts the intro screen from any Context.
     */
    public static void startActivity(final Context context) {
        context.startActivity(new Intent(context, IntroActivity.class));
    }

    // 0: no network, 1: wifi, 2: mobile
    public int getCurrentState() {
        // Only the WIFI and MOBILE types map to 1 and 2; a null or disconnected active network, or
        // any other connected type, returns 0.
        ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        int nCurrentState = 0;
        if(activeNetwork != null && activeNetwork.isConnected()) {
            boolean isWifi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            if(isWifi)
                nCurrentState = 1;
            else {
                boolean isMobile = activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
                if(isMobile) {
                    nCurrentState = 2;
                }
            }
        }

        return nCurrentState;
    }

    /**
     * waitForNetworkThenProceed only posts delayed work, so the screen-view hit below is sent
     * before any network check runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        butterknife.ButterKnife.bind(this);

        Window window = getWindow();
        // Hides the status bar for the whole intro screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        waitForNetworkThenProceed();

        Tracker tracker = TIGApplication.getInstance().getDefaultTracker();
        tracker.setScreenName("IntroActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected  void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * For request code 100, reads grantResults at indices 0 to 3 and resumes start-up only if all
     * four are PERMISSION_GRANTED; otherwise it finishes without a dialog. Other request codes are
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_MULTI_PERMISSION: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED
                        ) {
                    startIfUsable();
                } else {
                    finish();
                }
                return;
            }
        }
    }
}
