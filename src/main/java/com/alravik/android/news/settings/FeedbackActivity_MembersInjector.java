/*
 * Fills FeedbackActivity's analytics and appConfig fields. injectMembers draws one value from each
 * provider and assigns it through the matching static setter, which callers can also use on their
 * own.
 */
package com.alravik.android.news.settings;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.content.IAnalyticsService;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Fills the activity's injected fields after construction, since the framework creates it rather
 * than the graph.
 */
public final class FeedbackActivity_MembersInjector implements MembersInjector<FeedbackActivity> {
  /**
   * Held as providers rather than values, so nothing is resolved until injectMembers runs.
   */
  private final Provider<IAnalyticsService> analyticsProvider;
  private final Provider<IApplicationConfiguration> appConfigProvider;

  public FeedbackActivity_MembersInjector(Provider<IAnalyticsService> analyticsProvider,
      Provider<IApplicationConfiguration> appConfigProvider) {
    this.analyticsProvider = analyticsProvider;
    this.appConfigProvider = appConfigProvider;
  }

  public static MembersInjector<FeedbackActivity> create(Provider<IAnalyticsService> analyticsProvider,
      Provider<IApplicationConfiguration> appConfigProvider) {
    return new FeedbackActivity_MembersInjector(analyticsProvider, appConfigProvider);
  }

  /**
   * Wraps each javax.inject provider with Providers.asDaggerProvider so that it matches the
   * constructor's Dagger provider type.
   */
  public static MembersInjector<FeedbackActivity> create(javax.inject.Provider<IAnalyticsService> analyticsProvider,
      javax.inject.Provider<IApplicationConfiguration> appConfigProvider) {
    return new FeedbackActivity_MembersInjector(Providers.asDaggerProvider(analyticsProvider), Providers.asDaggerProvider(appConfigProvider));
  }

  @Override
  public void injectMembers(FeedbackActivity instance) {
    // Analytics is written before appConfig. Each call draws fresh values from the providers, so
    // injecting the same instance twice replaces both fields.
    injectAnalytics(instance, analyticsProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
  }

  /**
   * The annotation ties this setter to the analytics field by its fully qualified name.
   */
  @InjectedFieldSignature("com.alravik.android.news.settings.FeedbackActivity.analytics")
  public static void injectAnalytics(FeedbackActivity instance, IAnalyticsService analytics) {
    instance.analytics = analytics;
  }

  /**
   * Writes appConfig in the same way.
   */
  @InjectedFieldSignature("com.alravik.android.news.settings.FeedbackActivity.appConfig")
  public static void injectAppConfig(FeedbackActivity instance, IApplicationConfiguration appConfig) {
    instance.appConfig = appConfig;
  }
}
