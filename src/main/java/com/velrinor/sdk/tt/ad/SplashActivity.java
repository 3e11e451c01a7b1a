package com.velrinor.sdk.tt.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Splash screen closed after a fixed delay or on return from a stop, reporting through
 * SplashLauncher.
 */
public class SplashActivity extends Activity {

    /**
     * The splash finishes after 3000 ms unless adShown is set.
     */
    private static final int SPLASH_DELAY_MS = 3000;

    private static final int SPLASH_TIMEOUT_MS = 5 * 1000;

    private static final String LOG_TAG = "LG_Mediation_Ad_SPLASH";

    private static final int MSG_FINISH = 1;

    private final SplashHandler handler = new SplashHandler();

    private boolean wasStopped;

    private boolean adShown;

    private String splashCodeId = "YOUR_SPLASH_CODE_ID";

    private TTAdNative adNative;

    private TTSplashAd splashAd;

    public static void start(Activity parent) {
        Intent intent = new Intent(parent, SplashActivity.class);
        parent.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scheduled first, so the delay runs whatever the loader setup does.
        handler.sendEmptyMessageDelayed(MSG_FINISH, SPLASH_DELAY_MS);
        adNative = TTAdSdk.getAdManager().createAdNative(this);
    }

    @Override
    protected void onResume() {
        // Coming back after onStop finishes at once; pending messages are removed first so the
        // delayed finish does not fire later.
        if (wasStopped) {
            handler.removeCallbacksAndMessages(null);
            finishSplash();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        wasStopped = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the status with code 0 to the launcher callback, then closes.
     */
    private void reportStatus(int status) {
        Map<String, Object> data = new HashMap<>();
        data.put("status", status);
        SplashLauncher.invokeCallback(0, data);
        finishSplash();
    }

    private void finishSplash() {
        finish();
    }

    private class SplashHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_FINISH) {
                if (!adShown) {
                    finishSplash();
                }
            }
        }
    }
}
