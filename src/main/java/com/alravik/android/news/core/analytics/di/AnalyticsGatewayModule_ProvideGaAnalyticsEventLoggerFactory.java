/*
 * Hands out the GaAnalyticsEventLogger returned by the module's provideGaAnalyticsEventLogger
 * method, calling that method on each get(). It needs no providers because the module method takes
 * no arguments.
 */
package com.alravik.android.news.core.analytics.di;

import com.alravik.android.news.core.analytics.GaAnalyticsEventLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsGatewayModule_ProvideGaAnalyticsEventLoggerFactory implements Factory<GaAnalyticsEventLogger> {
  private final AnalyticsGatewayModule module;

  public AnalyticsGatewayModule_ProvideGaAnalyticsEventLoggerFactory(
      AnalyticsGatewayModule module) {
    this.module = module;
  }

  @Override
  public GaAnalyticsEventLogger get() {
    return provideGaAnalyticsEventLogger(module);
  }

  public static AnalyticsGatewayModule_ProvideGaAnalyticsEventLoggerFactory create(
      AnalyticsGatewayModule module) {
    return new AnalyticsGatewayModule_ProvideGaAnalyticsEventLoggerFactory(module);
  }

  public static GaAnalyticsEventLogger provideGaAnalyticsEventLogger(
      AnalyticsGatewayModule instance) {
    // A null return from the module method makes checkNotNullFromProvides throw instead of passing
    // null on.
    return Preconditions.checkNotNullFromProvides(instance.provideGaAnalyticsEventLogger());
  }
}
