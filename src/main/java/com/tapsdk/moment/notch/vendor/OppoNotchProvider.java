/*
 * Detects a notch from a package manager system feature and reports the status bar height as the
 * notch height.
 */
package com.tapsdk.moment.notch.vendor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Window;

import com.tapsdk.moment.notch.base.BaseNotchProvider;
import com.tapsdk.moment.notch.rom.DisplayUtils;

public class OppoNotchProvider extends BaseNotchProvider {

    @Override
    public boolean hasNotch(Window window) {
        if (Build.VERSION.SDK_INT < 26) {
            return false;
        }
        if (window == null) {
            return false;
        }

        PackageManager packageManager = window.getContext().getPackageManager();
        // True only when the system declares this exact feature name.
        return packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    public int getNotchHeight(Window window) {
        if (Build.VERSION.SDK_INT < 26) {
            return 0;
        }

        // Also covers a null window, since hasNotch returns false for it before getContext is
        // reached.
        if (!hasNotch(window)) {
            return 0;
        }

        final Context context = window.getContext();
        return DisplayUtils.getStatusBarHeight(context);
    }
}
