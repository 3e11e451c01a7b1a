/*
 * Share parameters for a web page, adding the page url to the common share fields.
 */
package com.velrinor.sdk.beans;

public class WxShareWebParams extends WxShareParams {

    public String webUrl;
}
