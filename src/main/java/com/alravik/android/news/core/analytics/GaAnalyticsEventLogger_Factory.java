/*
 * Supplies GaAnalyticsEventLogger, which takes no dependencies, constructing a new logger on each
 * get().
 */
package com.alravik.android.news.core.analytics;

import dagger.internal.Factory;

public final class GaAnalyticsEventLogger_Factory implements Factory<GaAnalyticsEventLogger> {
  @Override
  public GaAnalyticsEventLogger get() {
    return newInstance();
  }

  public static GaAnalyticsEventLogger_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GaAnalyticsEventLogger newInstance() {
    return new GaAnalyticsEventLogger();
  }

  /**
   * The holder class defers creating the single shared factory until create() first reads
   * INSTANCE.
   */
  private static final class InstanceHolder {
    static final GaAnalyticsEventLogger_Factory INSTANCE = new GaAnalyticsEventLogger_Factory();
  }
}
