/*
 * Loads one reward video ad and shows it, reporting whether a reward was verified. show calls
 * load, which answers 0 straight away when an ad is already held, or once the loaded video is
 * cached. show then attaches an interaction listener and starts playback. The rewarded flag is
 * reset before each showing, set by the verification event and read when the ad closes, giving 0
 * for a verified reward and 101 otherwise. Every end event clears rewardVideoAd, so the next show
 * loads a new ad.
 */
package com.velrinor.sdk.tt.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.velrinor.sdk.callback.ResultCallback;
import com.velrinor.sdk.tt.TTConstants;

public class RewardVideoHelper {

    /**
     * Replaced on every load that actually fetches an ad.
     */
    TTAdNative adNative;

    private static final String LOG_TAG = "RewardVideoHelper";

    /**
     * The held ad. It is null before loading and after any end event of a showing.
     */
    private TTRewardVideoAd rewardVideoAd;

    /**
     * Reward outcome of the current showing, read only in onAdClose.
     */
    private boolean rewarded;

    private Activity activity;

    public RewardVideoHelper(Activity activity) {
        this.activity = activity;
    }

    public void load(final ResultCallback callback) {
        if (rewardVideoAd != null) {
            callback.onResult(0, null);
            return;
        }
        // A new loader is created on each fetch, whereas BannerAdHelper keeps one.
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(TTConstants.REWARD_VIDEO_AD_ID)
                .setExpressViewAcceptedSize(500, 500)
                .setOrientation(1)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(LOG_TAG, "RewardVideoAd code:" + code + ",message:" + message);
                // Load errors answer 100, and show passes that code on unchanged.
                callback.onResult(100, null);
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.d(LOG_TAG, "onRewardVideoAdLoad");
                // Both load and cached events store the ad; only cached answers 0, so the ad is
                // shown once, when its video is ready.
                RewardVideoHelper.this.rewardVideoAd = ad;
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Log.d(LOG_TAG, "RewardVideoAd onRewardVideoCached");
                RewardVideoHelper.this.rewardVideoAd = ad;
                callback.onResult(0, null);
            }
        });
    }

    public void show(final ResultCallback callback) {
        load(new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                if (code != 0) {
                    callback.onResult(code, data);
                } else {
                    // Answers 101 if no ad is held even though load answered 0.
                    if (rewardVideoAd == null) {
                        callback.onResult(101, null);
                    } else {
                        // Reset before each showing so that a reward from an earlier showing is
                        // not reported again.
                        rewarded = false;
                        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                Log.d(LOG_TAG, "RewardVideoAd show");
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                Log.d(LOG_TAG, "RewardVideoAd bar click");
                            }

                            @Override
                            public void onAdClose() {
                                Log.d(LOG_TAG, "RewardVideoAd close");
                                rewardVideoAd = null;
                                // The result is sent only on close. A showing that closes without
                                // a true verification answers 101.
                                callback.onResult(rewarded ? 0 : 101, null);
                            }

                            @Override
                            public void onVideoComplete() {
                                Log.d(LOG_TAG, "RewardVideoAd complete");
                                rewardVideoAd = null;
                            }

                            @Override
                            public void onVideoError() {
                                Log.e(LOG_TAG, "RewardVideoAd error");
                                rewardVideoAd = null;
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                                Log.d(LOG_TAG, "RewardVideoAd verify:" + rewardVerify + " amount:" + rewardAmount +
                                        " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg);
                                rewardVideoAd = null;
                                // rewardVerify is copied exactly as given, so a false verification
                                // also leads to 101 on close.
                                rewarded = rewardVerify;
                            }

                            @Override
                            public void onSkippedVideo() {
                                Log.d(LOG_TAG, "RewardVideoAd onSkippedVideo");
                                rewardVideoAd = null;
                            }
                        });
                        // Playback starts on this activity. Results arrive only through the
                        // listener set above.
                        rewardVideoAd.showRewardVideoAd(activity);
                    }
                }
            }
        });
    }
}
