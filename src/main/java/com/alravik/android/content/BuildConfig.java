package com.alravik.android.content;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.alravik.android.content";
  public static final String BUILD_TYPE = "release";
  public static final boolean APP_CONFIG_RAW_MODE = false;
  public static final boolean NAV_CONFIG_RAW_MODE = false;
  public static final boolean BACKEND_LOGGING_DEV_MODE = false;
}
