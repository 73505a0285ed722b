/*
 * Drives the lock screen from system broadcasts, but only while TIGApplication reports the lock
 * screen as used. Screen-off marks the content for shuffling and launches LockScreenActivity
 * unless a call is ringing or active. Time ticks and date changes post a DisplayMode event through
 * InstanceProvider. Call state comes from a listener registered on the first screen-off and held
 * in instance fields, so it lasts only as long as this receiver object.
 */
package com.pelnemex.is.gold.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.b.InstanceProvider;
import com.pelnemex.is.gold.model.DisplayMode;
import com.pelnemex.is.gold.log.Logger;
import com.pelnemex.is.gold.ui.LockScreenActivity;

public class BackgroundReceiver extends BroadcastReceiver {
    public static final String TAG = BackgroundReceiver.class.getCanonicalName();

    private TelephonyManager telephonyManager;

    /**
     * Starts as true, so a screen-off that arrives before any call state has been reported still
     * launches the lock screen.
     */
    private boolean callIdle = true;

    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    callIdle = true;
                    break;

                // Ringing and off-hook both count as busy, so the lock screen is not pushed over
                // an incoming or ongoing call.
                case TelephonyManager.CALL_STATE_RINGING:
                    callIdle = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    callIdle = false;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(TAG, "onReceive - intent received : " + intent.getAction() + " Lockscreen : " + TIGApplication.isLockScreenUsed());

        if (TIGApplication.isLockScreenUsed()) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                Logger.d(TAG, "ACTION_SCREEN OFF");

                TIGApplication.setNeedToShuffle(true);
                // The listener is registered once per receiver instance. A fresh instance starts
                // with no listener and callIdle set to true.
                if (telephonyManager == null) {
                    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
                // The check reads the last state the listener recorded, not a fresh query of the
                // phone.
                if (callIdle) {
                        Intent i = new Intent(context, LockScreenActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                }
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                // Both branches only post a DisplayMode value; they never touch the screen
                // directly.
                InstanceProvider.getInstance().post(new DisplayMode(DisplayMode.TIME));
            } else if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
                InstanceProvider.getInstance().post(new DisplayMode(DisplayMode.DATE));
            }
        }
    }
}
