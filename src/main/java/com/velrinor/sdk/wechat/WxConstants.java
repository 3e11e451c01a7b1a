/*
 * Holds the app id that WxPlugin uses to create and register the WeChat API.
 */
package com.velrinor.sdk.wechat;

public class WxConstants {
    public static final String APP_ID = "YOUR_WX_APP_ID";
}
