/*
 * Device gating checks. Root detection looks for a su binary in a fixed list of system
 * directories, and an emulator-style check reads the kernel version string. A user counts as
 * eligible only when a SIM is present with a non-empty line number and the screen is not classed
 * as a tablet. Each check logs its result through Logger.
 */
package com.pelnemex.is.gold.b;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.pelnemex.is.gold.log.Logger;

import java.io.File;

public class DeviceChecker {
    public static final String TAG = DeviceChecker.class.getCanonicalName();

    /**
     * 디바이스 Rooting 체크
     */
    public static boolean isRooted() {
        // Rooting is judged only by the presence of the su file, not by whether it can be
        // executed.
        boolean su = findBinary("su");
        Logger.d(TAG, "isRooted() return " + su);

        return su;
    }

    /**
     * x86 디바이스 체크
     */
    public static boolean isx86Port() {
        // True when the kernel version string contains "x86" or "bst".
        final String kernelVersion = System.getProperty("os.version");
        return (kernelVersion != null && kernelVersion.contains("x86")) || (kernelVersion != null && kernelVersion.contains("bst"));
    }


    /**
     * Rooting Binary Checker 실제 핵심 로직
     */
    public static boolean findBinary(String binaryName) {
        boolean found = false;

        String[] places = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
                "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};

        for (String where : places) {
            if (new File(where + binaryName).exists()) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * 안드로이드 물리적 SIM 존재 여부 체크
     */
    public static boolean isAvalableSIM(Context context) {
        // An absent SIM and a SIM without a readable line number both count as unavailable. The
        // line-number test uses AppUtils.isEmpty, so null, "" and "null" all fail it.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean result = false;

        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            // SIM state: Absent
            Logger.d(TAG, "isAvalableSIM() - getSimState() - SIM_STATE_ABSENT");
            result = false;
        } else if (AppUtils.isEmpty(telephonyManager.getLine1Number())) {
            // SIM is available but blank
            Logger.d(TAG, "isAvalableSIM() - getLine1Number() isEmpty");
            result = false;
        } else {
            Logger.d(TAG, "isAvalableSIM() - return true!");
            result = true;
        }

        return result;
    }

    /**
     * Needs both a SIM with a line number and a non-tablet screen. Since isTabletScreenSize may
     * cast the context to Activity, callers should pass an Activity.
     */
    public static boolean isAvalableUser(Context context) {
        if(isAvalableSIM(context) && isTabletScreenSize(context)==false) {
            Logger.d(TAG, "isAvalableUser() return true!");
            return true;
        }

        Logger.d(TAG, "isAvalableUser() return false!");
        return false;
    }

    public static boolean isTabletScreenSize(Context context) {
        // Treated as a tablet only when the screen layout is XLARGE and the density is medium,
        // high or xhigh. DENSITY_DEFAULT is the same value as DENSITY_MEDIUM, 160 dpi. Example: an
        // xlarge screen at 320 dpi counts as a tablet, but an xlarge screen at 480 dpi does not.
        if((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (dm.densityDpi == DisplayMetrics.DENSITY_DEFAULT ||
                    dm.densityDpi == DisplayMetrics.DENSITY_HIGH ||
                    dm.densityDpi == DisplayMetrics.DENSITY_MEDIUM ||
                    dm.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                Logger.d(TAG, "isTabletScreenSize() return true!");
                return true;
            }
        }

        Logger.d(TAG, "isTabletScreenSize() return false!");
        return false;
    }
}
