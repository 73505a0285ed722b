/*
 * Static helpers for an Android app. They wrap one cached SharedPreferences file with typed
 * getters and setters, and read user and version data from the application object to drive update
 * prompts, store redirects, invites and sharing. They also download and crop bitmaps and copy
 * links to the clipboard. Reads and clears write synchronously through commit, while the typed
 * setters and the mission reset use apply, which writes asynchronously.
 */
package com.pelnemex.is.gold.b;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.SharedPreferencesCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class AppUtils {
    /**
     * Cached after the first getSharedPref call; every helper here shares this one preferences file.
     */
    private static SharedPreferences prefs = null;

    /**
     * Clears every key in the shared file, not just this helper's own keys, and commits
     * synchronously, so the file is empty on disk when this returns.
     */
    public static void deleteAllSharedPref() {
        SharedPreferences.Editor editor = getSharedPref().edit();
        editor.clear();
        editor.commit();
    }

    public static void deleteSharedPref(String key) {
        SharedPreferences.Editor editor = getSharedPref().edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Example: on SDK 28 with release "9", this returns "Android: 28 (9)".
     */
    public static String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        return "Android: " + sdkVersion + " (" + release + ")";
    }

    /**
     * Returns null when the URL is malformed, the connection fails or the stream does not decode.
     * A null decode makes getHeight throw, and the catch-all turns that into a null result as
     * well.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        Bitmap bitmap = null;
        HttpURLConnection httpConn = null;
        BufferedInputStream bufferedInputStream = null;

        try {
            URL myURL = new URL(strURL);
            httpConn = (HttpURLConnection) myURL.openConnection();
            httpConn.connect();

            // Content length is -1 when the server omits it, and BufferedInputStream rejects a
            // non-positive size, so that case reads through a default 8 KB buffer.
            int lengthBitmap = httpConn.getContentLength();
            bufferedInputStream = new BufferedInputStream(httpConn.getInputStream(), lengthBitmap > 0 ? lengthBitmap : 8192);
            bitmap = BitmapFactory.decodeStream(bufferedInputStream);

            // 세로가 256보다 길면 위쪽 256px만 잘라서 사용
            int bitmapHeight = bitmap.getHeight();
            int bitmapWidth = bitmap.getWidth();
            // Example: a 300x400 image becomes 300x256, while a 300x200 image is returned
            // unchanged.
            if(bitmapHeight>256) {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, 256);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            if(bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch(IOException ioException) {
                }
            }

            if(httpConn != null) {
                httpConn.disconnect();
            }
        }

        return bitmap;
    }

    public static boolean getSharedPrefBoolean(String key, boolean defValue) {
        return getSharedPref().getBoolean(key, defValue);
    }

    /**
     * Missing keys read as 0, so a stored 0 cannot be told apart from an absent key.
     */
    public static int getSharedPrefInt(String key) {
        return getSharedPref().getInt(key, 0);
    }

    public static long getSharedPrefLong(String key) {
        return getSharedPref().getLong(key, 0);
    }

    public static String getSharedPrefString(String key, String defValue) {
        return getSharedPref().getString(key, defValue);
    }

    /**
     * Initialised lazily from the application instance, so this needs TIGApplication to be created
     * before the first call.
     */
    public static SharedPreferences getSharedPref() {
        if (prefs == null)
            prefs = TIGApplication.getInstance().getSharedPreferences("com.pelnemex.gift.shared", Context.MODE_PRIVATE);

        return prefs;
    }

    /**
     * Matching goes through isEqual, so a null compareStr or a null element never matches, and an
     * empty varargs array gives false.
     */
    public static boolean inArray(String compareStr, String... arr) {
        boolean result = false;

        for (String temp : arr) {
            if (AppUtils.isEqual(compareStr, temp)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Both version fields are parsed as decimal integers; a null or non-numeric value throws
     * NumberFormatException to the caller. Example: last version "15" against installed "14" gives
     * true.
     */
    public static boolean isAvailableUpdate() {
        if (Integer.parseInt(TIGApplication.getUserInfo().getLastAppVersion()) > Integer.parseInt(TIGApplication.getUserInfo().getAppVersionCode()))
            return true;

        return false;
    }

    /**
     * The literal text "null" also counts as empty, which catches values that were turned into
     * strings from null.
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str) || "null".equals(str);
    }

    /**
     * Two nulls compare as unequal here, unlike Objects.equals.
     */
    public static boolean isEqual(String value1, String value2) {
        if (value1 != null && value2 != null) {
            return value1.equals(value2);
        }

        return false;
    }

    public static void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Tries the store app's URI scheme first, and on ActivityNotFoundException opens the web store
     * page instead. Either way the process is killed right after startActivity, so nothing after
     * this call runs. An exception from the fallback is not caught.
     */
    public static void openPlayStore(Context context, String package_name) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
            killProcess();
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + package_name)));
            killProcess();
        }
    }

    /**
     * Maps null to "" but leaves the literal "null" as it is, unlike isEmpty.
     */
    public static String removeNull(String value) {
        if (value == null || value.length() < 1)
            return "";

        return value;
    }

    /**
     * Removes both mission keys in a single edit, so they are cleared together.
     */
    public static void resetMissionCount() {
        SharedPreferences.Editor editor = getSharedPref().edit();
        editor.remove("mission_gold");
        editor.remove("mission_time");
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * Reuses the messaging app's launch intent, replacing its action with a plain-text send, so
     * the share goes straight to that package. The message is filled from a string resource with
     * the invite link and the current user id.
     */
    public static void sendInviteFriends(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.kakao.talk");
        if (intent == null) {
            Toast.makeText(context, "카카오톡이 설치되지 않았습니다.", Toast.LENGTH_SHORT).show();
        } else {
            String inviteMessage = context.getString(R.string.popup_myinfo_invite_kako_message, "http://www.invite.example/i/g.html", TIGApplication.getUserInfo().getUserId());

            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");

            intent.putExtra(Intent.EXTRA_TEXT, inviteMessage);
            context.startActivity(intent);
        }
    }

    /**
     * Each typed setter writes one key through EditorCompat.apply, so the value is visible in
     * memory at once but may not yet be on disk.
     */
    public static void setSharedPref(String key, int value) {
        SharedPreferences.Editor editor = getSharedPref().edit();
        editor.putInt(key, value);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static void setSharedPref(String key, long value) {
        SharedPreferences.Editor editor = getSharedPref().edit();
        editor.putLong(key, value);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static void setSharedPref(String key, String value) {
        SharedPreferences.Editor editor = getSharedPref().edit();
        editor.putString(key, value);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static void setSharedPref(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPref().edit();
        editor.putBoolean(key, value);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * Intent Action 을 이용해서 SNS 혹은 기타 앱에 Share Link
     */
    public static void shareLinkTo(Context context, String shareApp) {
        // When the target package is not installed, its store page is opened instead.
        if(context.getPackageManager().getLaunchIntentForPackage(shareApp)!=null) {
            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            final PackageManager packageManager = context.getPackageManager();
            // Lists every activity that accepts a plain-text send and picks the first one owned by
            // shareApp. If the package has no such activity, nothing is started.
            List<ResolveInfo> list = packageManager.queryIntentActivities(sendIntent, 0);

            // The message is the user's share text and personal URL, separated by a newline.
            String sendMessage = TIGApplication.getUserInfo().getKasMsg() + "\n" + TIGApplication.getUserInfo().getPersonalUrl();
            for (ResolveInfo resolve : list) {
                String packageName = resolve.activityInfo.packageName;
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");

                if (packageName.equals(shareApp)) {
                    ComponentName name = new ComponentName(packageName, resolve.activityInfo.name);
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, sendMessage);
                    intent.setClassName(packageName, resolve.activityInfo.name);
                    intent.setComponent(name);
                    context.startActivity(intent);
                    break;
                }
            }
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + shareApp)));
        }

    }

    /**
     * The positive button opens the store for this app's own package, which also kills the process
     * through openPlayStore.
     */
    public static void showUpdatePopup(final Context context, boolean forceAppUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.common_recent_update_popup_message);
        builder.setPositiveButton(context.getString(R.string.common_positive_popup_btn_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.openPlayStore(context, TIGApplication.getPackName());
            }
        });

        // The dismiss button is added only when the update is not forced; a forced update shows
        // only the store button.
        if (!forceAppUpdate) {
            builder.setNegativeButton(context.getString(R.string.common_negative_popup_btn_text), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }

    /**
     * 추천인 URL 복사
     */
    public static void urlCopyClipboard(Context context, String inviteURL) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("invite_url", inviteURL);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "초대 링크가 복사되었습니다.", Toast.LENGTH_SHORT).show();
    }
}
