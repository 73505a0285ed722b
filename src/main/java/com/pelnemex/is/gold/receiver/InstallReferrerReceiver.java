/*
 * Stores the install referrer as the user's referrer id, but only when it is present and parses as
 * an int. It then shows the recommender popup when the main activity exists, the app is ready to
 * start and the popup is not already showing.
 */
package com.pelnemex.is.gold.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.log.Logger;

public class InstallReferrerReceiver extends BroadcastReceiver
{
    public static final String TAG = InstallReferrerReceiver.class.getCanonicalName();
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer == null || referrer.isEmpty()) {
        } else {
            try{
                // The parse is only a check and its value is dropped. Input such as 12ab, or a
                // number outside int range, returns early and nothing is stored.
                Integer.parseInt(referrer);
            }
            catch(NumberFormatException ex)
            {
                ex.printStackTrace();
                Logger.d(TAG, "NumberFormatException - referrer : " + referrer);
                return;
            }
            TIGApplication.getUserInfo().setReferrerId(referrer);
            if (TIGApplication.getInstance().isReadyToStart() && !TIGApplication.getInstance().isShowingRecommandPopup() && TIGApplication.getInstance().getMainFActivity() != null)
                TIGApplication.showRecommendarPopup(TIGApplication.getInstance().getMainFActivity());
        }

        // This line is also reached for a null or empty referrer, which is logged as null or
        // blank.
        Logger.d(TAG, "U_ID:" + referrer + " UserID: " + TIGApplication.getUserInfo().getUserId());
    }
}
