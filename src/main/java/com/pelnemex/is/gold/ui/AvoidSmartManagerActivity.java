/*
 * Opens and at once finishes a screen that has no layout, sending one screen-view hit to the
 * application's default analytics tracker.
 */
package com.pelnemex.is.gold.ui;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pelnemex.is.gold.TIGApplication;

public class AvoidSmartManagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules teardown, so the tracking lines below still run inside this
        // onCreate.
        finish();

        Tracker tracker = TIGApplication.getInstance().getDefaultTracker();
        tracker.setScreenName("AvoidSmartManagerActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
