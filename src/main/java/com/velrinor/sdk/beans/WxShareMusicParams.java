/*
 * Share parameters for music, adding a normal and a low-bandwidth url to the common fields.
 */
package com.velrinor.sdk.beans;

public class WxShareMusicParams extends WxShareParams {

    public String musicUrl;

    public String musicLowBandUrl;
}
