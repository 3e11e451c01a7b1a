/*
 * An eager singleton holding one AuthLoginThemeConfig; the field is volatile, so a value written
 * on one thread is seen by later readers on any thread.
 */
package norredor.internal.core.autologin.impl;

import com.eldafen.nog_sdk.autologin.bean.AuthLoginThemeConfig;

/**
 * The look of the carrier login page, kept for the process so it can be set before or after init.
 */
public final class ThemeConfigHolder {
    private static final ThemeConfigHolder INSTANCE = new ThemeConfigHolder();

    public volatile AuthLoginThemeConfig themeConfig;

    private ThemeConfigHolder() {
    }

    public static ThemeConfigHolder getInstance() {
        return INSTANCE;
    }
}
