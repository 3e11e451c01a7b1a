/*
 * Provides two device queries: the ANDROID_ID string from Settings.Secure, and whether
 * PackageManager returns info for a package name, where NameNotFoundException counts as not
 * installed or not visible to this app.
 */
package com.tapsdk.moment.tracking;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public final class PackageChecker {

    private PackageChecker() {
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
