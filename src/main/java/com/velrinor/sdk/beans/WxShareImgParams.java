/*
 * Share parameters for an image, adding the image path to the common share fields.
 */
package com.velrinor.sdk.beans;

public class WxShareImgParams extends WxShareParams {

    public String imgPath;
}
