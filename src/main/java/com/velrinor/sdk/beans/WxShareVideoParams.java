/*
 * Share parameters for a video, adding a normal and a low-bandwidth url to the common fields.
 */
package com.velrinor.sdk.beans;

public class WxShareVideoParams extends WxShareParams {

    public String videoUrl;

    public String videoLowBandUrl;
}
