/*
 * Keeps a provider for each of the activity's two injected fields. injectMembers draws a value
 * from each and passes it to a static setter that writes the field; those setters can also be
 * called on their own.
 */
package com.alravik.android.news.settings;

import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IApiEnvironment;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Fills the activity's injected fields after construction, since the framework creates it rather
 * than the graph.
 */
public final class ActivityDownloadAllArticles_MembersInjector implements MembersInjector<ActivityDownloadAllArticles> {
  /**
   * Values are drawn on each injectMembers call, not here, so each injection gets whatever the
   * provider yields at that moment.
   */
  private final Provider<IAnalyticsService> analyticsProvider;
  private final Provider<IApiEnvironment> apiEnvironmentProvider;

  public ActivityDownloadAllArticles_MembersInjector(Provider<IAnalyticsService> analyticsProvider,
      Provider<IApiEnvironment> apiEnvironmentProvider) {
    this.analyticsProvider = analyticsProvider;
    this.apiEnvironmentProvider = apiEnvironmentProvider;
  }

  public static MembersInjector<ActivityDownloadAllArticles> create(Provider<IAnalyticsService> analyticsProvider,
      Provider<IApiEnvironment> apiEnvironmentProvider) {
    return new ActivityDownloadAllArticles_MembersInjector(analyticsProvider, apiEnvironmentProvider);
  }

  /**
   * Accepts javax.inject providers and adapts each with Providers.asDaggerProvider, so both
   * factories build the same kind of injector.
   */
  public static MembersInjector<ActivityDownloadAllArticles> create(javax.inject.Provider<IAnalyticsService> analyticsProvider,
      javax.inject.Provider<IApiEnvironment> apiEnvironmentProvider) {
    return new ActivityDownloadAllArticles_MembersInjector(Providers.asDaggerProvider(analyticsProvider), Providers.asDaggerProvider(apiEnvironmentProvider));
  }

  @Override
  public void injectMembers(ActivityDownloadAllArticles instance) {
    // Sets analytics before apiEnvironment; both are lateinit in the activity, so reading either
    // before this runs throws.
    injectAnalytics(instance, analyticsProvider.get());
    injectApiEnvironment(instance, apiEnvironmentProvider.get());
  }

  /**
   * The annotation names the field this setter writes.
   */
  @InjectedFieldSignature("com.alravik.android.news.settings.ActivityDownloadAllArticles.analytics")
  public static void injectAnalytics(ActivityDownloadAllArticles instance, IAnalyticsService analytics) {
    instance.analytics = analytics;
  }

  @InjectedFieldSignature("com.alravik.android.news.settings.ActivityDownloadAllArticles.apiEnvironment")
  public static void injectApiEnvironment(ActivityDownloadAllArticles instance, IApiEnvironment apiEnvironment) {
    instance.apiEnvironment = apiEnvironment;
  }
}
