/*
 * Asks a vendor utility class, loaded by reflection through the window's class loader, for notch
 * presence and size. Any reflection failure, such as the class being absent, reads as no notch or
 * a height of 0.
 */
package com.tapsdk.moment.notch.vendor;

import android.os.Build;
import android.view.Window;

import com.tapsdk.moment.notch.base.BaseNotchProvider;

import java.lang.reflect.Method;

public class HuaweiNotchProvider extends BaseNotchProvider {
    private static final String TAG = "b";
    private static final String NOTCH_STATUS_KEY = "display_notch_status";

    @Override
    public boolean hasNotch(Window window) {
        if (Build.VERSION.SDK_INT < 26) {
            return false;
        }
        boolean hasNotch = false;
        try {
            ClassLoader classLoader = window.getContext().getClassLoader();
            // The class object is passed as the receiver because the methods are invoked as static
            // ones.
            Class<?> notchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method hasNotchMethod = notchSizeUtil.getMethod("hasNotchInScreen");
            hasNotch = (Boolean) hasNotchMethod.invoke(notchSizeUtil);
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
        // Checking presence first returns 0 before the second reflective lookup when the utility
        // class is missing.
        if (!hasNotch(window)) {
            return 0;
        }
        int[] notchSize = {0, 0};
        try {
            ClassLoader classLoader = window.getContext().getClassLoader();
            Class<?> notchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method getNotchSizeMethod = notchSizeUtil.getMethod("getNotchSize");
            notchSize = (int[]) getNotchSizeMethod.invoke(notchSizeUtil);

        } catch (Exception e) {

        }
        // Height is the second element. If the call failed, the {0, 0} default gives 0. Example: a
        // returned {x, 80} gives 80.
        return notchSize[1];

    }


}
