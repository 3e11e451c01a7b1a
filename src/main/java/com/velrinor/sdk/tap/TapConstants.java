/*
 * Identifiers passed to the Tap SDK config and to the TapGameUtil update and review calls.
 */
package com.velrinor.sdk.tap;

public class TapConstants {

    public static final String CLIENT_ID = "YOUR_TAP_CLIENT_ID";

    public static final String CLIENT_SECRET = "YOUR_TAP_CLIENT_SECRET";

    public static final String APP_ID = "YOUR_TAP_APP_ID";
}
