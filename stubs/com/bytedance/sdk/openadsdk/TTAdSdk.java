// Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk, not on Maven Central) entry point:
// init always succeeds and ads are drawn locally, so the app's ad code runs without the network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTAdSdk {

    private static final String TAG = "TTAdSdk";

    private static final TTAdManager adManager = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Logs the settings and reports success on the main thread.
     */
    public static void init(Context context, TTAdConfig adConfig, final InitCallback callback) {
        Log.d(TAG, "init appId=" + adConfig.getAppId() + " appName=" + adConfig.getAppName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.success();
                }
            }
        });
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
