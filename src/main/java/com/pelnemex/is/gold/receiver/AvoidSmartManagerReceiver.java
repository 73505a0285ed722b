/*
 * Reacts to the charger being plugged in. When the package com.samsung.android.sm is installed, it
 * opens AvoidSmartManagerActivity after a random delay. Whether or not that package exists, it
 * then starts TIGService if the service reports it is not running.
 */
package com.pelnemex.is.gold.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.log.Logger;
import com.pelnemex.is.gold.service.TIGService;
import com.pelnemex.is.gold.ui.AvoidSmartManagerActivity;

import java.util.Random;

public class AvoidSmartManagerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            Logger.d("AvoidSmartManagerReceiver", "smartmanager avoid start");

            boolean done = false;
            try {
                // Only whether the lookup succeeds matters. NameNotFoundException means the
                // package is absent and leaves done false.
                context.getPackageManager().getPackageInfo("com.samsung.android.sm", PackageManager.GET_META_DATA);
                done = true;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.d("AvoidSmartManagerReceiver", "SMART_MANAGER_PACKAGE_NAME not found");
            }

            if (done) {
                // The delay is a random value from 0 to 2999 ms. The runnable keeps the receiver's
                // Context and uses it after onReceive has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(context, AvoidSmartManagerActivity.class);
                        // An activity started from a non-activity context must carry
                        // FLAG_ACTIVITY_NEW_TASK.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);

                        Logger.d("AvoidSmartManagerReceiver", "smartmanager avoid OK");
                    }
                }, new Random().nextInt(3000));
            }

            if (!TIGApplication.getService().isRunning())
                TIGService.startService(context);
        }
    }

}
