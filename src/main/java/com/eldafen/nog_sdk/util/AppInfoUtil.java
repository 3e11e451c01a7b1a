/*
 * Reads facts about the host app with fallbacks: a null context or an unreadable package yields ""
 * or 0 instead of an exception. Both version getters share packageInfo for the lookup.
 */
package com.eldafen.nog_sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.c.a.a.c;
import com.c.a.a.h;

/**
 * Facts about the host app: channel, version name and version code.
 */
public final class AppInfoUtil {

    private AppInfoUtil() {
    }

    /**
     * The channel written into the APK's channel block, or "" when the APK carries none.
     */
    public static String getChannelName(Context context) {
        if (context == null) {
            return "";
        }
        c channelInfo = h.b(context);
        String channel = channelInfo == null ? null : channelInfo.a();
        // Both an empty result and the literal text "null" count as no channel and give "".
        return TextUtils.isEmpty(channel) || "null".equals(channel) ? "" : channel;
    }

    /**
     * The app's versionName, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The app's versionCode, or 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) {
            return 0;
        }
        // From API 28 on, getLongVersionCode is used; the cast keeps its low 32 bits, which hold
        // the same value as versionCode.
        return Build.VERSION.SDK_INT >= 28 ? (int) info.getLongVersionCode() : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
