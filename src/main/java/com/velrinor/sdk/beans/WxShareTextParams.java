/*
 * Share parameters for plain text, adding the text itself to the common share fields.
 */
package com.velrinor.sdk.beans;

public class WxShareTextParams extends WxShareParams {

    public String text;
}
