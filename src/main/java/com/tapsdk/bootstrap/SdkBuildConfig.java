/*
 * Fixed build constants for the release build of this SDK. Debug is off, the build type and flavor
 * are named, and the app and SDK version codes and names hold the same values.
 */
package com.tapsdk.bootstrap;

public final class SdkBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.tapsdk.bootstrap";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "Publish";
    public static final int VERSION_CODE = 20104001;
    public static final String VERSION_NAME = "2.1.4";
    public static final String SERVER_URL = "https://sdk-api.example";
    public static final int SDK_VERSION_CODE = 20104001;
    public static final String SDK_VERSION_NAME = "2.1.4";
}
