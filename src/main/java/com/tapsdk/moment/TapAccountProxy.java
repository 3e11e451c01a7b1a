/*
 * Answers every account call with a fixed result. Each method calls its callback at once, on the
 * caller's thread and before returning, with -1 and the NO_SDK text, and ignores its other
 * arguments.
 */
package com.tapsdk.moment;

import org.json.JSONObject;

/**
 * Proxy to the XD account SDK ("xdsdk"), which this app does not bundle: it reports the SDK
 * unavailable, and each call answers code -1 "no xdsdk". Codes: 0 ok (data is JSON for the page),
 * -2 cancelled, others failed.
 */
public final class TapAccountProxy {

    private static final String NO_SDK = "no xdsdk";

    private TapAccountProxy() {
    }

    public interface TapCallback {
        void onResult(int code, String data);
    }

    /**
     * Always false, so a caller that checks this first never reaches the calls below.
     */
    public static boolean isTapSdkAvailable() {
        return false;
    }

    public static void getCurrentTapToken(boolean refresh, TapCallback callback) {
        // callback must not be null, because it is called without a check.
        callback.onResult(-1, NO_SDK);
    }

    public static void openBindTapDialog(TapCallback callback) {
        callback.onResult(-1, NO_SDK);
    }

    public static void getCurrentUserInfo(TapCallback callback) {
        callback.onResult(-1, NO_SDK);
    }

    public static void getTapToken(TapCallback callback) {
        callback.onResult(-1, NO_SDK);
    }

    /**
     * The token is not read.
     */
    public static void validateTapToken(JSONObject token, TapCallback callback) {
        callback.onResult(-1, NO_SDK);
    }

    public static void bindTapAccount(JSONObject token, TapCallback callback) {
        callback.onResult(-1, NO_SDK);
    }

    /** Without the SDK there is no one to send the real-name info to. */
    public static void sendRealNameInfo(String name, String idCard) {
    }
}
