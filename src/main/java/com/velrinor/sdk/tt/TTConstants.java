/*
 * Ad slot code ids read by the banner and reward video helpers.
 */
package com.velrinor.sdk.tt;

public class TTConstants {

    public static final String SPLASH_AD_ID = "YOUR_SPLASH_AD_ID";

    public static final String BANNER_AD_ID = "YOUR_BANNER_AD_ID";

    public static final String REWARD_VIDEO_AD_ID = "YOUR_REWARD_VIDEO_AD_ID";
}
