/*
 * Dispatches the boot broadcast and the app's own action.time.is.gold.* broadcasts to the
 * TIGService held by TIGApplication. For most actions, a running service does that action's work
 * at once. Otherwise the receiver only starts the service, and that action's work is not done in
 * this call. Boot starts the service unless the already_leave_user preference is set, and RESTART
 * starts it only when the lock screen is in use.
 */
package com.pelnemex.is.gold.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.b.AppUtils;
import com.pelnemex.is.gold.log.Logger;
import com.pelnemex.is.gold.service.TIGService;

public class TIGReceiver extends BroadcastReceiver {
    private static final String tag = TIGReceiver.class.getCanonicalName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            Logger.d(tag, "TIGReceiver - " + intent.getAction());
                // The preference defaults to false, so on a device where it was never written,
                // boot starts the service.
                boolean isAlreadyLeft = AppUtils.getSharedPrefBoolean("already_leave_user", false);
                Logger.d(tag, "onReceive() - isAlreadyLeft : " + isAlreadyLeft);
                if (!isAlreadyLeft) {
                    TIGService.startService(context);
                    Logger.d(tag, "onReceive() - TIGService.startService(context)");
                }
        } else if (intent.getAction().equals("action.time.is.gold.MISSION_END")) {
            if (TIGApplication.getService().isRunning()) {
                // The mission notification is made first, and the mission count is reset only
                // afterward.
                TIGApplication.getService().makeMissionAlarmNoti();
                AppUtils.resetMissionCount();
            } else {
                TIGService.startService(context);
            }
            Logger.d(tag, "onReceive() - MISSION_END_ACTION");
        } else if (intent.getAction().equals("action.time.is.gold.NEXT_MISSION")) {
            if (TIGApplication.getService().isRunning()) {
                // Only sets the mission-ready flag; nothing is shown to the user here.
                TIGApplication.getService().setIsMissionReady(true);
            } else {
                TIGService.startService(context);
            }
            Logger.d(tag, "onReceive() - NEXT_MISSION_START_ACTION");
        } else if (intent.getAction().equals("action.time.is.gold.RESTART")) {
            if (TIGApplication.isLockScreenUsed()) {
                TIGService.startService(context);
                Logger.d(tag, "onReceive() - RESTART_ACTION");
            }
        } else if (intent.getAction().equals("action.time.is.gold.ADS_UPDATE")) {
            if (TIGApplication.getService().isRunning()) {
                // Counts are sent first and the local ad checker is cleared afterward, so the send
                // reflects everything counted up to this point.
                TIGApplication.getService().sendAdsCountingInfo();
                TIGApplication.resetAdsChecker();
            } else {
                TIGService.startService(context);
            }
            Logger.d(tag, "onReceive() - ADS_UPDATE_ACTION");
        } else if (intent.getAction().equals("action.time.is.gold.NOTIFICATION")) {
            if (TIGApplication.getService().isRunning()) {
                // Unlike MISSION_END, no counter is reset after the notification.
                TIGApplication.getService().makeNotification();
            } else {
                TIGService.startService(context);
            }
            Logger.d(tag, "onReceive() - NOTIFICATION_ACTION");
        } else if (intent.getAction().equals("action.time.is.gold.POST_DELETE")) {
            if (TIGApplication.getService().isRunning()) {
                String postId = AppUtils.getSharedPrefString("kakostory_post_id","");
                if (!postId.isEmpty()) {
                }
            } else {
                TIGService.startService(context);
            }
        }
    }
}
