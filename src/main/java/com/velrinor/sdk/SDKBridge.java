/*
 * Static entry points that forward each call to the SDKManager singleton. Every int callback is an
 * id that SDKManager wraps in a JsCallback and later hands back to the script's
 * onNativeToJsCallback, so the caller matches replies by that id. Methods returning String or
 * boolean answer synchronously instead.
 */
package com.velrinor.sdk;

import android.util.Log;

public class SDKBridge {

    public static String getSystemInfo() {
        return SDKManager.getInstance().getSystemInfo();
    }

    /**
     * Replaces any earlier back-press registration; that id fires with code 0 when
     * SDKManager.onExit runs.
     */
    public static void addBackPressedListener(int callback) {
        SDKManager.getInstance().setBackPressedCallback(callback);
    }

    public static String getChannel() {
        return SDKManager.getInstance().getChannel();
    }

    public static void login(String channel, int callback) {
        SDKManager.getInstance().login(channel, callback);
    }

    public static void logout(int callback) {
        SDKManager.getInstance().logout(callback);
    }

    public static void showBannerAd(String posId, int callback) {
        Log.d("SDKBridge", "showBannerAd: " + posId + ", cb: " + callback);
        SDKManager.getInstance().showBannerAd(posId, callback);
    }

    /**
     * Takes no callback, so nothing is reported back, and the call does nothing when there is no
     * ad module.
     */
    public static void hideBannerAd() {
        Log.d("SDKBridge", "hideBannerAd");
        SDKManager.getInstance().hideBannerAd();
    }

    public static void showVideoAd(String posId, int callback) {
        Log.d("SDKBridge", "showVideoAd: " + posId + ", cb: " + callback);
        SDKManager.getInstance().showVideoAd(posId, callback);
    }

    public static void showSplashAd(int callback) {
        Log.d("SDKBridge", "showSplashAd");
        SDKManager.getInstance().showSplashAd(callback);
    }

    public static void downloadApk(String params, int callback) {
        SDKManager.getInstance().downloadApk(params, callback);
    }

    public static void setupBugly(String params) {
        SDKManager.getInstance().setupBugly(params);
    }

    public static void setClipboardData(String content, int callback) {
        SDKManager.getInstance().setClipboardData(content, callback);
    }

    public static void openTapMoment(int callback) {
        SDKManager.getInstance().openTapMoment(callback);
    }

    public static void invoke(String key, String arg, int callback) {
        SDKManager.getInstance().invoke(key, arg, callback);
    }

    /**
     * True only if the logged-in module or the ad module supports key, the same order invoke uses.
     */
    public static boolean canInvoke(String key) {
        return SDKManager.getInstance().canInvoke(key);
    }

    /**
     * An empty type lets any registered module handle key, while a given type restricts the call
     * to that one module.
     */
    public static void invokeBySdk(String type, String key, String arg, int callback) {
        SDKManager.getInstance().invokeBySdk(type, key, arg, callback);
    }

    public static boolean canInvokeBySdk(String type, String key) {
        return SDKManager.getInstance().canInvokeBySdk(type, key);
    }
}
