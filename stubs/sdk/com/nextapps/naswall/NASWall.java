// Stand-in for the NAS offer-wall SDK. Nothing is sent anywhere; no offers are ever listed: the
// embedded wall is an empty view.
package com.nextapps.naswall;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class NASWall {

    /** Request code of the wall's image picker. The stand-in never starts the picker. */
    public static final int ACTIVITY_RESULT_IMAGE_PICKER = 7301;

    private NASWall() {
    }

    public static void init(Activity activity, boolean testMode) {
    }

    public static void embed(Activity activity, FrameLayout container, String userData) {
        FrameLayout wall = new FrameLayout(activity);
        container.addView(wall, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void embedOnActivityResult(Activity activity, int requestCode, int resultCode,
                                             Intent data) {
    }

    public static void embedOnResume() {
    }
}
