/*
 * Combines the OS version, a permission check and a package lookup into one boolean, evaluated in
 * that order and stopping at the first true.
 */
package com.tapsdk.moment.tracking;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Whether this app can tell if the TapTap client is installed: always below Android 11; from 11 on
 * only with QUERY_ALL_PACKAGES or when the client is visible (declared in the manifest's queries).
 */
public final class TapClientChecker {

    private TapClientChecker() {
    }

    public static boolean isAvailable(Context context) {
        // checkSelfPermission is only reached from API 30 on, well after it appeared in API 23.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                || context.checkSelfPermission(Manifest.permission.QUERY_ALL_PACKAGES) == PackageManager.PERMISSION_GRANTED
                || PackageChecker.isInstalled(context, "com.taptap");
    }
}
