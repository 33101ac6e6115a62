package com.ad.statistics;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.ad.statistics";
  public static final String BUILD_TYPE = "debug";
}
