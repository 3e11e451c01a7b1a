/*
 * Asks a feature class, loaded by reflection, whether a fixed feature flag is supported. When it
 * is, the status bar height is reported as the notch height.
 */
package com.tapsdk.moment.notch.vendor;

import android.os.Build;
import android.view.Window;

import com.tapsdk.moment.notch.base.BaseNotchProvider;
import com.tapsdk.moment.notch.rom.DisplayUtils;

import java.lang.reflect.Method;

public class VivoNotchProvider extends BaseNotchProvider {
    private Class ftFeatureClass;
    private Method featureSupportMethod;

    @Override
    public boolean hasNotch(Window window) {
        if (Build.VERSION.SDK_INT < 26) {
            return false;
        }
        if (window == null) {
            return false;
        }
        boolean hasNotch = false;
        ClassLoader classLoader = window.getContext().getClassLoader();
        try {
            // The class and method are looked up again on every call. Any failure, such as the
            // class being absent, leaves hasNotch false.
            ftFeatureClass = classLoader.loadClass("android.util.FtFeature");
            featureSupportMethod = ftFeatureClass.getMethod("isFeatureSupport", int.class);
            hasNotch = (boolean) featureSupportMethod.invoke(ftFeatureClass, 0x00000020);
        } catch (Exception e) {
            hasNotch = false;
        }
        return hasNotch;

    }

    @Override
    public int getNotchHeight(Window window) {
        if (Build.VERSION.SDK_INT < 26) {
            return 0;
        }
        // Also returns 0 for a null window, because hasNotch rejects it first.
        if (!hasNotch(window)) {
            return 0;
        }
        return DisplayUtils.getStatusBarHeight(window.getContext());
    }
}
