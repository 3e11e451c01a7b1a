/*
 * Fixed build constants for the moment module: a release, non-debug build of the Publish flavor,
 * the version names and codes of the module and the SDK, and base API and web URLs.
 */
package com.tapsdk.moment;

public final class MomentBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.tapsdk.moment";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Publish";
  public static final int VERSION_CODE = 10204000;
  public static final String VERSION_NAME = "1.2.4";
  public static final int SCHEMA_VERSION = 1;

  /**
   * Each base URL has an _INTL counterpart; nothing here chooses between them.
   */
  public static final String API_URL = "https://cn-service.example/";
  public static final String API_URL_INTL = "https://global-service.example/";
  public static final String MODULE_VERSION = "1.0.0.a";
  public static final String WEB_URL = "https://cn-web.example/";
  public static final String WEB_URL_INTL = "https://global-web.example/";
  public static final int SDK_VERSION_CODE = 20104001;
  public static final String SDK_VERSION_NAME = "2.1.4";

}
