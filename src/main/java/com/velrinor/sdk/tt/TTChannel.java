/*
 * Ad module that initialises the ad SDK in attach and forwards banner, reward video and splash
 * requests to BannerAdHelper, RewardVideoHelper and SplashLauncher. It accepts no invoke actions,
 * and reset does nothing. The helpers are created in attach, so every show or hide call has to
 * come after it.
 */
package com.velrinor.sdk.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.velrinor.sdk.BaseModule;
import com.velrinor.sdk.callback.ResultCallback;
import com.velrinor.sdk.callback.AdModule;
import com.velrinor.sdk.tt.ad.BannerAdHelper;
import com.velrinor.sdk.tt.ad.RewardVideoHelper;
import com.velrinor.sdk.tt.ad.SplashLauncher;

public class TTChannel extends BaseModule implements AdModule {

    private static final String LOG_TAG = "TTSDK";

    private RewardVideoHelper rewardHelper;

    private BannerAdHelper bannerHelper;

    @Override
    public void attach(Context context) {
        super.attach(context);
        // The banner height is 0.15625 of the real screen width. On a 1080-pixel-wide screen that
        // is (int) 168.75 = 168 pixels.
        bannerHelper = new BannerAdHelper(activity, 0.15625);
        rewardHelper = new RewardVideoHelper(activity);
        // Both the success and the failure of init are ignored. The helpers only create their ad
        // loaders when they first load.
        TTAdConfig config = new TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .useTextureView(true)
                .appName("元气动森")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(false).directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .build();
        TTAdSdk.init(context, config, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String msg) {
            }
        });

    }

    /**
     * Does nothing; canInvoke below claims no action.
     */
    @Override
    public void invoke(final String action, String data, ResultCallback callback) {
    }

    @Override
    public boolean canInvoke(String action) {
        // Every action string gives false.
        switch (action) {
            default: {
                return false;
            }
        }
    }

    /**
     * Shows the banner whatever the posId.
     */
    @Override
    public void showBannerAd(final String posId, ResultCallback callback) {
        bannerHelper.show(callback);
    }

    @Override
    public void showVideoAd(String posId, ResultCallback callback) {
        // Shows the reward video whatever the posId.
        rewardHelper.show(callback);
    }

    @Override
    public void showSplashAd(ResultCallback callback) {
        // Shows the splash ad; SplashActivity answers 0 with {status}.
        SplashLauncher.launch(activity, callback);
    }

    @Override
    public String getChannelName() {
        return "ohayoo";
    }

    @Override
    public void hideBannerAd() {
        // Hiding also destroys the loaded banner, so the next showBannerAd loads a new one.
        bannerHelper.destroy();
    }

    @Override
    public void reset() {
    }
}
