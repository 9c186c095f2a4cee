package com.alravik.android.news;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alravik.local.library.news.hutchnews";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hutchinson_ks";
  public static final int VERSION_CODE = 377;
  public static final String VERSION_NAME = "8.1.1";
  public static final boolean NAV_CONFIG_RAW_MODE = false;
  public static final boolean APP_CONFIG_RAW_MODE = false;
  public static final boolean ATOMS_CONFIG_RAW_MODE = false;
  public static final String TA_API_KEY = "YOUR_TA_API_KEY";
  public static final boolean CRASH_MONITORING_ENABLED = true;
}
