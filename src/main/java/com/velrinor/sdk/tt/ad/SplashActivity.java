/*
 * Full-screen activity that loads a splash ad, reports through SplashLauncher how the splash
 * ended, and then finishes. Load errors and timeouts report no ad. The ad's skip and time-over
 * events report skipped or shown. A handler message after SPLASH_DELAY_MS reports no ad if none
 * has appeared by then. Coming back to the activity after it was stopped reports shown or no ad at
 * once. SplashLauncher forwards only the first report.
 */
package com.velrinor.sdk.tt.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends Activity {

    /**
     * After 3000 ms with no ad on screen the splash ends, even though the load itself may wait up
     * to SPLASH_TIMEOUT_MS = 5000 ms.
     */
    private static final int SPLASH_DELAY_MS = 3000;

    private static final int SPLASH_TIMEOUT_MS = 5 * 1000;

    private static final String LOG_TAG = "LG_Mediation_Ad_SPLASH";

    private static final int MSG_FINISH = 1;

    /**
     * Statuses reported to the launcher: no ad was shown, the ad ran to its end (or was left
     * through a click), the ad was skipped.
     */
    public static final int STATUS_NO_AD = 0;

    public static final int STATUS_SHOWN = 1;

    public static final int STATUS_SKIPPED = 2;

    private final SplashHandler handler = new SplashHandler();

    /**
     * Set once the activity has been stopped. onResume reads it to tell a return to the activity
     * apart from its first start.
     */
    private boolean wasStopped;

    /**
     * True once an ad view is the content, which stops the delayed message from reporting no ad.
     */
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
        // The delay is posted before loading starts, so it fires even if the load never calls
        // back.
        handler.sendEmptyMessageDelayed(MSG_FINISH, SPLASH_DELAY_MS);
        adNative = TTAdSdk.getAdManager().createAdNative(this);
        loadSplashAd();
    }

    /**
     * Loads the splash ad within SPLASH_TIMEOUT_MS and shows it full screen until it is skipped or
     * its time is over.
     */
    private void loadSplashAd() {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(splashCodeId).build();
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(LOG_TAG, "splash load error code: " + code + " message: " + message);
                reportStatus(STATUS_NO_AD);
            }

            @Override
            public void onTimeout() {
                reportStatus(STATUS_NO_AD);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // An ad that arrives after the activity has already reported and is finishing is
                // dropped.
                if (isFinishing()) {
                    return;
                }
                splashAd = ad;
                // Setting adShown here keeps the 3000 ms message from ending the splash while the
                // ad is playing.
                adShown = true;
                setContentView(ad.getSplashView());
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        reportStatus(STATUS_SKIPPED);
                    }

                    @Override
                    public void onAdTimeOver() {
                        reportStatus(STATUS_SHOWN);
                    }
                });
            }
        }, SPLASH_TIMEOUT_MS);
    }

    @Override
    protected void onResume() {
        if (wasStopped) {
            // Pending delayed messages are removed because this path reports on its own. An ad
            // shown before the stop counts as shown.
            handler.removeCallbacksAndMessages(null);
            reportStatus(adShown ? STATUS_SHOWN : STATUS_NO_AD);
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
     * Every end path ends up here: code 0 with {status}, then finish. Later calls forward nothing,
     * because SplashLauncher clears its callback after the first one.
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
                // Once an ad is showing, its own events end the splash instead.
                if (!adShown) {
                    reportStatus(STATUS_NO_AD);
                }
            }
        }
    }
}
