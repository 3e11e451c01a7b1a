package com.velrinor.wonderisland;

public final class BuildConfig {

  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velrinor.wonderisland";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "origin";
  public static final int VERSION_CODE = 5007005;
  public static final String VERSION_NAME = "5.7.5";
}
