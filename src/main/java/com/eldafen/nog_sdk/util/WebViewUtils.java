/*
 * Applies one fixed set of WebView settings, with the cache mode as the only choice left to
 * callers.
 */
package com.eldafen.nog_sdk.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings the SDK's web pages (agreements, payment cashier) need.
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    public static void configWebViewSetting(WebView webView) {
        // The one-argument form keeps the normal cache mode.
        configWebViewSetting(webView, true);
    }

    /**
     * Enables JavaScript, DOM storage and wide-viewport layout. With useCache false every page
     * is fetched from the network, which payment pages need so an order's state is never stale.
     */
    public static void configWebViewSetting(WebView webView, boolean useCache) {
        // A null view is ignored.
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Zoom is off, so pages laid out by wide viewport and overview mode stay at their fitted
        // size.
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("utf-8");
        // Compatibility mode lets an https page load some http content instead of blocking all of
        // it.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setCacheMode(useCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }
}
