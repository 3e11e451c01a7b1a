package com.velrinor.sdk;

import android.util.Log;

public class SDKBridge {

    public static String getSystemInfo() {
        return SDKManager.getInstance().getSystemInfo();
    }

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

    public static void downloadApk(String string, int callback) {
        SDKManager.getInstance().downloadApk(string, callback);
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

    public static void invoke(String ns, String method, int callback) {
        SDKManager.getInstance().invoke(ns, method, callback);
    }

    public static boolean canInvoke(String ns) {
        return SDKManager.getInstance().canInvoke(ns);
    }

    public static void invokeBySdk(String ns, String method, String params, int callback) {
        SDKManager.getInstance().invokeBySdk(ns, method, params, callback);
    }

    public static boolean canInvokeBySdk(String ns, String method) {
        return SDKManager.getInstance().canInvokeBySdk(ns, method);
    }
}
