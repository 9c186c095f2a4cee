/*
 * Sets the GaAnalyticsEventLogger field on an ActivityAnalyticsLogger from a stored provider.
 * injectMembers pulls a value from the provider on every call and passes it to the static setter.
 * A component can also call that setter directly with a value it already holds.
 */
package com.alravik.android.news.settings.test_options;

import com.alravik.android.news.core.analytics.GaAnalyticsEventLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ActivityAnalyticsLogger_MembersInjector implements MembersInjector<ActivityAnalyticsLogger> {
  private final Provider<GaAnalyticsEventLogger> analyticsEventLoggerProvider;

  public ActivityAnalyticsLogger_MembersInjector(
      Provider<GaAnalyticsEventLogger> analyticsEventLoggerProvider) {
    this.analyticsEventLoggerProvider = analyticsEventLoggerProvider;
  }

  public static MembersInjector<ActivityAnalyticsLogger> create(
      Provider<GaAnalyticsEventLogger> analyticsEventLoggerProvider) {
    return new ActivityAnalyticsLogger_MembersInjector(analyticsEventLoggerProvider);
  }

  public static MembersInjector<ActivityAnalyticsLogger> create(
      javax.inject.Provider<GaAnalyticsEventLogger> analyticsEventLoggerProvider) {
    // Wraps the javax.inject provider with Providers.asDaggerProvider, so both create overloads
    // build the injector around the same field type.
    return new ActivityAnalyticsLogger_MembersInjector(Providers.asDaggerProvider(analyticsEventLoggerProvider));
  }

  @Override
  public void injectMembers(ActivityAnalyticsLogger instance) {
    injectAnalyticsEventLogger(instance, analyticsEventLoggerProvider.get());
  }

  public static void injectAnalyticsEventLogger(ActivityAnalyticsLogger instance,
      GaAnalyticsEventLogger analyticsEventLogger) {
    instance.analyticsEventLogger = analyticsEventLogger;
  }
}
