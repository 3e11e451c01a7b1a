/*
 * Holds one pending callback between launch and the first report from SplashActivity, then clears
 * it so that later reports are dropped. A new launch replaces a callback that has not been
 * answered yet.
 */
package com.velrinor.sdk.tt.ad;

import android.app.Activity;

import com.velrinor.sdk.callback.ResultCallback;

public class SplashLauncher {

    private static ResultCallback callback;

    public static void launch(final Activity activity, final ResultCallback callback) {
        SplashLauncher.callback = callback;
        SplashActivity.start(activity);
    }

    public static void invokeCallback(int code, Object data) {
        if (callback != null) {
            callback.onResult(code, data);
            callback = null;
        }
    }
}
