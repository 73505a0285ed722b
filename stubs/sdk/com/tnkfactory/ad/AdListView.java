// Stand-in for the Tnk offer-wall SDK. Nothing is sent anywhere; no offers are ever listed: the
// view inflates the given wall layout into itself and its list stays empty.
package com.tnkfactory.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class AdListView extends FrameLayout {

    public AdListView(Context context) {
        super(context);
    }

    public AdListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    AdListView(Context context, TnkLayout layout) {
        super(context);
        if (layout != null && layout.adwall.layout != 0) {
            LayoutInflater.from(context).inflate(layout.adwall.layout, this, true);
        }
    }

    public void loadAdList() {
        // No offers: the list is left empty.
    }
}
