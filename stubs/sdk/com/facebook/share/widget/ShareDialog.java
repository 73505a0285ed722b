// Stand-in for the Facebook SDK. Nothing is sent anywhere: with no Facebook app here, show() only
// opens the public web share page for the link in a browser (ACTION_VIEW), and no share result is
// ever reported.
package com.facebook.share.widget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private static final String WEB_SHARE_URL = "https://www.facebook.com/sharer/sharer.php?u=";

    private final Fragment fragment;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Link content can always be shown, through the web share page. */
    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.equals(contentType);
    }

    /**
     * The manager is ignored here; the real dialog registers the callback with it, so results
     * arrive through onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager,
                                 FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(Fragment fragment, ShareLinkContent content) {
        if (content == null || content.getContentUrl() == null) {
            return;
        }
        Uri page = Uri.parse(WEB_SHARE_URL + Uri.encode(content.getContentUrl().toString()));
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, page));
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(new FacebookException("No app can open " + page));
            }
        }
    }
}
