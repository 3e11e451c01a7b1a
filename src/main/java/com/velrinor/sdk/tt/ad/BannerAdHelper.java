/*
 * Loads one express banner ad sized to the screen width. On show it renders the ad and adds the
 * rendered view at the bottom of the activity's content. show sets the shown flag, loads if needed
 * and then renders; the render listener attaches the view only while shown is still set and the
 * view has no parent. destroy clears the flag, removes the view and destroys the ad, so the next
 * show loads again. A loaded ad is kept in bannerAd and reused by later loads.
 */
package com.velrinor.sdk.tt.ad;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.velrinor.sdk.callback.ResultCallback;
import com.velrinor.sdk.tt.TTConstants;

import java.util.List;

public class BannerAdHelper {

    private static final String LOG_TAG = "BannerHelper";

    /**
     * Created on the first load and reused by later ones.
     */
    TTAdNative adNative;

    /**
     * The loaded ad. It is null before loading, after a dismissal and after destroy, and while it
     * is set, load answers 0 straight away.
     */
    private TTNativeExpressAd bannerAd;

    /**
     * The rendered banner while it is on the screen, at the bottom of the activity.
     */
    private View bannerView;

    private Activity activity;

    private int width;

    private int height;

    /**
     * Set by show and cleared by destroy. The asynchronous callbacks check it again, so a destroy
     * that lands while loading or rendering is still running keeps the view off the screen.
     */
    private boolean shown;

    /**
     * Size is fixed at construction: full real screen width in pixels, height =
     * heightToWidthRatio * width, truncated.
     */
    public BannerAdHelper(Activity activity, double heightToWidthRatio) {
        this.activity = activity;
        this.width = getScreenWidth();
        this.height = (int) (heightToWidthRatio * width);
    }

    /**
     * Answers 0 when an ad is already held or when loading succeeds, and 102 on a load error.
     */
    public void load(final ResultCallback callback) {
        if (bannerAd != null) {
            callback.onResult(0, null);
            return;
        }
        if (adNative == null) {
            adNative = TTAdSdk.getAdManager().createAdNative(activity);
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(TTConstants.BANNER_AD_ID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(LOG_TAG, "load banner error code: " + code + " message: " + message);
                callback.onResult(102, null);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.d(LOG_TAG, "load banner success");
                // Only the first ad in the list is kept, since one ad was requested. The carousel
                // interval is 30 * 1000 = 30000 ms.
                BannerAdHelper.this.bannerAd = ads.get(0);
                bannerAd.setSlideIntervalTime(30 * 1000);
                callback.onResult(0, null);
            }
        });
    }

    public void show(final ResultCallback callback) {
        shown = true;
        load(new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                // Load errors are passed on unchanged, so show answers 102 when nothing could be
                // loaded.
                if (code != 0) {
                    callback.onResult(code, data);
                    return;
                }
                // If destroy ran while the ad was loading, nothing is rendered and this callback
                // gets no answer.
                if (shown) {
                    bannerAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdDismiss() {
                            Log.d(LOG_TAG, "BannerAd onAdDismiss");
                            // Dropping the ad makes the next load fetch a new one. The view
                            // already added stays attached until destroy removes it.
                            bannerAd = null;
                        }

                        @Override
                        public void onAdClicked(View view, int type) {
                            Log.d(LOG_TAG, "BannerAd onAdClicked");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Log.d(LOG_TAG, "BannerAd onAdShow");
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            Log.d(LOG_TAG, "BannerAd onRenderFail");
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            Log.d(LOG_TAG, "BannerAd onRenderSuccess");
                            // The parent check stops a repeated render from adding the same view a
                            // second time, since addContentView throws for a view that already has
                            // a parent.
                            if (shown && view.getParent() == null) {
                                bannerView = view;
                                // Width and height are the rendered size reported by the ad,
                                // truncated to ints, and Gravity.BOTTOM pins the view to the
                                // bottom edge.
                                activity.addContentView(view, new FrameLayout.LayoutParams(
                                        (int) width, (int) height, Gravity.BOTTOM));
                            }
                        }
                    });
                    BannerAdHelper.this.bannerAd.render();
                    // 0 is answered as soon as rendering is requested, before the listener reports
                    // render success or failure.
                    callback.onResult(0, null);
                }
            }
        });
    }

    /**
     * Works even when nothing was shown, because each step checks for null first.
     */
    public void destroy() {
        shown = false;
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    private int getScreenWidth() {
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        // getRealMetrics returns the full display size, including areas such as the system bars.
        display.getRealMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    private int getScreenHeight() {
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
}
