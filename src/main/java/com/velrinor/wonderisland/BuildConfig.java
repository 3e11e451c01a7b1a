package com.velrinor.wonderisland;

public final class BuildConfig {

  public static final boolean debug = false;
  public static final String applicationId = "com.velrinor.wonderisland";
  public static final String buildType = "release";
  public static final String flavor = "origin";
  public static final int versionCode = 5007005;
  public static final String versionName = "5.7.5";
}
