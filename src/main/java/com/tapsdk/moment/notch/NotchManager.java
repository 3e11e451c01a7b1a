/*
 * Reports whether the screen has a notch and how tall it is by delegating to one NotchProvider,
 * chosen from the API level and, on API 26 and 27, from the ROM. The singleton picks its provider
 * lazily on the first hasNotch or getNotchHeight call and keeps it, so both methods share that one
 * choice. Status bar height skips the provider and comes straight from DisplayUtils.
 */
package com.tapsdk.moment.notch;

import android.os.Build;
import android.view.Window;

import com.tapsdk.moment.notch.base.NotchProvider;
import com.tapsdk.moment.notch.rom.DisplayUtils;
import com.tapsdk.moment.notch.rom.RomDetector;
import com.tapsdk.moment.notch.vendor.AndroidPNotchProvider;
import com.tapsdk.moment.notch.vendor.DefaultNotchProvider;
import com.tapsdk.moment.notch.vendor.HuaweiNotchProvider;
import com.tapsdk.moment.notch.vendor.MiuiNotchProvider;
import com.tapsdk.moment.notch.vendor.OppoNotchProvider;
import com.tapsdk.moment.notch.vendor.VivoNotchProvider;

public class NotchManager implements NotchProvider {
    private static final int ANDROID_P_API = 28;
    /**
     * Read once when the class is initialized; initProvider compares it against 26 and
     * ANDROID_P_API to pick the provider branch.
     */
    private static final int SDK_VERSION = Build.VERSION.SDK_INT;

    private static NotchManager instance = null;
    /**
     * Set once by initProvider and never replaced, because initProvider returns early whenever it
     * is already set.
     */
    private NotchProvider provider = null;
    private boolean checked;
    private boolean hasNotch;

    private NotchManager() {
    }

    public static NotchManager getInstance() {

        // Double-checked locking: the outer test avoids the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (NotchManager.class) {
                if (instance == null) {
                    instance = new NotchManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否存在刘海
     */
    @Override
    public boolean hasNotch(Window window) {

        if (checked)
            return hasNotch;

        if (provider == null) {
            initProvider(window);
        }
        if (provider == null) {
            checked = true;
            hasNotch = false;
        } else {
            // Once a provider exists, each call asks it again instead of reusing an earlier
            // answer.
            hasNotch = provider.hasNotch(window);
        }
        return hasNotch;
    }

    /**
     * 刘海（Notch）高度
     */
    @Override
    public int getNotchHeight(Window window) {
        if (provider == null) {
            initProvider(window);
        }
        if (provider == null) {
            return 0;
        }
        // Meaning depends on the chosen provider: AndroidPNotchProvider gives the top safe inset,
        // while OppoNotchProvider and VivoNotchProvider return the status bar height.
        return provider.getNotchHeight(window);
    }

    /**
     * 状态栏的高度
     */
    @Override
    public int getStatusBarHeight(Window window) {
        return DisplayUtils.getStatusBarHeight(window.getContext());
    }

    /**
     * 厂商适配
     */
    private void initProvider(Window window) {
        // Keeps the first choice across repeated calls.
        if (provider != null) {
            return;
        }

        // Example: API 25 takes this branch and gets DefaultNotchProvider, API 27 runs the vendor
        // checks, and API 30 gets AndroidPNotchProvider.
        if (SDK_VERSION < 26) {
            provider = new DefaultNotchProvider();
        } else if (SDK_VERSION < ANDROID_P_API) {
            // API 26 and 27: vendor checks run in this order and the first match wins, so a Huawei
            // device is never tested for MIUI properties.
            final RomDetector romDetector = RomDetector.getInstance();
            if (romDetector.isHuawei()) {
                //华为
                provider = new HuaweiNotchProvider();
            } else if (romDetector.isMiui()) {
                //小米
                provider = new MiuiNotchProvider();
            } else if (romDetector.isVivo()) {
                //vivo
                provider = new VivoNotchProvider();
            } else if (romDetector.hasProductBrand()) {
                //oppo
                provider = new OppoNotchProvider();
            } else {
                // The OppoNotchProvider branch above needs only a non-empty ro.product.brand
                // property, so this fallback is reached only when that property is empty as well.
                provider = new DefaultNotchProvider();
            }
        } else {
            // API 28 and up use the platform cutout provider, whatever the maker.
            provider = new AndroidPNotchProvider();
        }
    }

}
