/*
 * Uses the platform DisplayCutout, taken from the decor view's root window insets, to detect a
 * notch and report its height on API 28 and up.
 */
package com.tapsdk.moment.notch.vendor;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

import com.tapsdk.moment.notch.base.BaseNotchProvider;

public class AndroidPNotchProvider extends BaseNotchProvider {

    @Override
    public boolean hasNotch(Window window) {
        // DisplayCutout and getDisplayCutout exist only from API 28, so older levels return early.
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }
        WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
        // getRootWindowInsets is null until the decor view is attached, so a call made too early
        // reports no notch.
        if (windowInsets == null) {
            return false;
        }
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        return displayCutout != null && displayCutout.getBoundingRects() != null;

    }

    @Override
    public int getNotchHeight(Window window) {
        if (Build.VERSION.SDK_INT < 28) {
            return 0;
        }
        WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
        if (windowInsets == null) {
            return 0;
        }

        DisplayCutout displayCutout = windowInsets.getDisplayCutout();

        if (displayCutout == null || displayCutout.getBoundingRects() == null) {
            return 0;
        }
        // Only the top safe inset, in pixels, is counted; a cutout on another edge adds nothing
        // here.
        return displayCutout.getSafeInsetTop();

    }
}
