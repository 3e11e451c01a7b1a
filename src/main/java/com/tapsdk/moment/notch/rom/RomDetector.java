/*
 * Singleton that classifies the ROM for NotchManager. isHuawei tests Build.MANUFACTURER, while the
 * other checks read system properties through SystemPropertyReader. A property counts as present
 * when its trimmed value is non-empty.
 */
package com.tapsdk.moment.notch.rom;

import android.os.Build;
import android.text.TextUtils;

public class RomDetector {
    private static RomDetector instance = null;

    public static RomDetector getInstance() {
        if (null == instance) {
            synchronized (RomDetector.class) {
                if (null == instance) {
                    instance = new RomDetector();
                }
            }
        }
        return instance;
    }

    public final boolean isHuawei() {
        // Case-sensitive substring match; an empty or null manufacturer yields false before
        // contains is reached.
        return !TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.contains("HUAWEI");
    }

    /**
     * 是否是小米
     */
    public final boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public final boolean hasProductBrand() {
        return !TextUtils.isEmpty(getSystemProperty("ro.product.brand"));
    }

    /**
     * 是否为Vivo
     */
    public final boolean isVivo() {
        return !TextUtils.isEmpty(getSystemProperty("ro.vivo.os.name"));
    }

    private String getSystemProperty(String key) {
        return SystemPropertyReader.getInstance().getProperty(key);
    }
}
