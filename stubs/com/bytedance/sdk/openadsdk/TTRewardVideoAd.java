// Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk, not on Maven Central) reward video ad:
// showing it opens a full-screen player on the main thread that "plays" for VIDEO_MS and then
// reports complete, reward verified and close; its "跳过" (skip) button instead reports skipped and
// close without a reward.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode,
                            String errorMsg);

        void onSkippedVideo();
    }

    /** Length of the stand-in's video. */
    static final int VIDEO_MS = 3000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(final Activity activity) {
        final RewardAdInteractionListener current = listener;
        if (current == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final Dialog player = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                player.setCancelable(false);
                FrameLayout screen = new FrameLayout(activity);
                TextView skip = new TextView(activity);
                skip.setText("跳过");
                skip.setTextColor(Color.WHITE);
                screen.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                player.setContentView(screen);
                final Runnable end = new Runnable() {
                    @Override
                    public void run() {
                        player.dismiss();
                        current.onVideoComplete();
                        // The reward here is always amount 1 with an empty name, whatever the
                        // slot; the real SDK reports the reward configured for the ad slot.
                        current.onRewardVerify(true, 1, "", 0, "");
                        current.onAdClose();
                    }
                };
                skip.setOnClickListener(v -> {
                    mainHandler.removeCallbacks(end);
                    player.dismiss();
                    current.onSkippedVideo();
                    current.onAdClose();
                });
                player.show();
                current.onAdShow();
                mainHandler.postDelayed(end, VIDEO_MS);
            }
        });
    }
}
