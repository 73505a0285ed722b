// Stand-in for the AdMixer SDK. Nothing is sent anywhere; ads never fill: the banner stays empty
// and no listener callback fires.
package com.admixer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public enum AdAnimation {
        RightSlide
    }

    private AdInfo adInfo;
    private AdAnimation adAnimation;
    private AdViewListener adViewListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdInfo(AdInfo adInfo, Activity activity) {
        this.adInfo = adInfo;
    }

    public void setAdAnimation(AdAnimation adAnimation) {
        this.adAnimation = adAnimation;
    }

    public void setAdViewListener(AdViewListener adViewListener) {
        this.adViewListener = adViewListener;
    }

    public void setAdapterOption(String adapterName, String key, String value, String option) {
    }
}
