/*
 * Detects a notch from a system property. It sizes the notch either as the status bar height or
 * from a framework dimension resource, depending on a global setting.
 */
package com.tapsdk.moment.notch.vendor;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;

import com.tapsdk.moment.notch.base.BaseNotchProvider;
import com.tapsdk.moment.notch.rom.DisplayUtils;
import com.tapsdk.moment.notch.rom.SystemPropertyReader;

public class MiuiNotchProvider extends BaseNotchProvider {

    @Override
    public boolean hasNotch(Window window) {
        if (Build.VERSION.SDK_INT < 26) {
            return false;
        }
        // Matches only the exact value "1"; an unreadable property comes back as "" and means no
        // notch.
        return "1".equals(SystemPropertyReader.getInstance().getProperty("ro.miui.notch"));
    }

    @Override
    public int getNotchHeight(Window window) {
        if (Build.VERSION.SDK_INT < 26) {
            return 0;
        }
        if (!hasNotch(window)) {
            return 0;
        }
        // hasNotch does not use the window, so this null check has to stay before
        // window.getContext().
        if (window == null) {
            return 0;
        }

        final Context context = window.getContext();

        // When the force_black global setting is 1, the status bar height is returned instead of
        // the resource; an unset setting defaults to 0.
        if (isForceBlackEnabled(context)) {
            return DisplayUtils.getStatusBarHeight(context);
        }

        return getNotchHeightFromResources(context);
    }

    private int getNotchHeightFromResources(Context context) {
        int notchHeight = 0;
        // getIdentifier returns 0 when the framework has no such dimen, which leaves the height at
        // 0.
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            notchHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        return notchHeight;
    }

    /**
     * 是否开启 force_black 设置
     */
    private boolean isForceBlackEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "force_black", 0) == 1;

    }
}
