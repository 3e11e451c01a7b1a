/*
 * Contract an ad plugin fulfils: the three show calls answer through a callback, while hiding the
 * banner and reset return nothing.
 */
package com.velrinor.sdk.callback;

/**
 * The ad module: banner, reward video and splash.
 */
public interface AdModule extends Plugin {

    void showBannerAd(String posId, ResultCallback callback);

    void showVideoAd(String posId, ResultCallback callback);

    void showSplashAd(ResultCallback callback);

    void hideBannerAd();

    void reset();
}
