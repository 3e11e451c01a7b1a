/*
 * Holds fixed configuration values for the app and its ad setup: a debug flag, the app id and
 * display name, several ad app ids, slot keys, position ids and app keys. Nothing here is
 * computed, and other code reads these static final fields directly. The Java compiler inlines
 * constant strings and booleans into the classes that use them, so changing a value means
 * rebuilding those classes too.
 */
package com.d.config;

public class AdConfig {

    /// 是否是调试模式
    public static final boolean isDebug = false;

    /**
     * appId and appName describe the app itself and are kept apart from the ad app ids that
     * follow.
     */
    public static final String appId = "YOUR_APP_ID";
    public static final String appName = "元气动森";

    public static final String adAppIdC = "YOUR_AD_APP_ID_1";
    /// 开屏广告
    public static final String SPLASH_SLOT = "splash";
    /// 信息流广告
    public static final String FEED_SLOT = "feed";
    /// 视频广告
    public static final String REWARD_VIDEO_SLOT = "rewardvideonormal";
    /// Draw视频广告
    public static final String DRAW_VIDEO_SLOT = "draw_video";
    /// 插屏广告
    public static final String INTERSTITIAL_SLOT = "interstitial";
    public static final String OPEN_SLOT = "open";

    public static final String adAppIdD = "YOUR_AD_APP_ID_2";

    public static final String adAppIdE = "YOUR_AD_APP_ID_3";
    public static final String adPosIdJ = "YOUR_AD_POS_ID_1";
    public static final String adPosIdK = "YOUR_AD_POS_ID_2";
    public static final String adPosIdL = "YOUR_AD_POS_ID_3";

    public static final String adAppIdF = "YOUR_AD_APP_ID_4";
    public static final String adPosIdM = "YOUR_AD_POS_ID_4";
    public static final String adPosIdN = "YOUR_AD_POS_ID_5";
    public static final String adPosIdO = "YOUR_AD_POS_ID_6";
    public static final String adPosIdP = "YOUR_AD_POS_ID_7";

    public static final String adAppIdG = "YOUR_AD_APP_ID_5";

    public static final String adAppIdH = "YOUR_AD_APP_ID_6";

    public static final String adAppIdI = "YOUR_AD_APP_ID_7";

    public static final String adKeyQ = "YOUR_APP_KEY_1";
    public static final String adKeyR = "YOUR_APP_KEY_2";
    public static final String adKeyS = "YOUR_APP_KEY_3";
    public static final String adKeyT = "YOUR_APP_KEY_4";
    public static final String adKeyU = "YOUR_APP_KEY_5";

    public static final String adKeyV = "YOUR_APP_KEY_6";

    public static final String adKeyW ="YOUR_APP_KEY_7";
    public static final String adKeyX = "YOUR_APP_KEY_8";

    public static final String adKeyY = "YOUR_APP_KEY_9";

    public static final String adKeyZ = "YOUR_APP_KEY_7";
}
