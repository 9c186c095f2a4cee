/*
 * Fills three fields of a CoralCommentingFragment through Dagger's MembersInjector contract: a
 * preferences repository, the application configuration and an analytics service. The constructor
 * keeps one provider for each dependency. injectMembers asks each provider for a value, in the
 * order prefences, config, analytics. It hands each value to a matching static setter that only
 * assigns the field. Code that already holds a value can call a setter directly to set that one
 * field without any provider.
 */
package com.alravik.android.news.comments;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CoralCommentingFragment_MembersInjector implements MembersInjector<CoralCommentingFragment> {
  private final Provider<IPreferencesRepository> prefencesProvider;

  private final Provider<IApplicationConfiguration> configProvider;

  private final Provider<IAnalyticsService> analyticsProvider;

  public CoralCommentingFragment_MembersInjector(
      Provider<IPreferencesRepository> prefencesProvider,
      Provider<IApplicationConfiguration> configProvider,
      Provider<IAnalyticsService> analyticsProvider) {
    this.prefencesProvider = prefencesProvider;
    this.configProvider = configProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<CoralCommentingFragment> create(
      Provider<IPreferencesRepository> prefencesProvider,
      Provider<IApplicationConfiguration> configProvider,
      Provider<IAnalyticsService> analyticsProvider) {
    return new CoralCommentingFragment_MembersInjector(prefencesProvider, configProvider, analyticsProvider);
  }

  // Wraps each javax.inject provider with Providers.asDaggerProvider, so this overload and the one
  // above build the same injector.
  public static MembersInjector<CoralCommentingFragment> create(
      javax.inject.Provider<IPreferencesRepository> prefencesProvider,
      javax.inject.Provider<IApplicationConfiguration> configProvider,
      javax.inject.Provider<IAnalyticsService> analyticsProvider) {
    return new CoralCommentingFragment_MembersInjector(Providers.asDaggerProvider(prefencesProvider), Providers.asDaggerProvider(configProvider), Providers.asDaggerProvider(analyticsProvider));
  }

  @Override
  public void injectMembers(CoralCommentingFragment instance) {
    // Every provider is queried again on each call. Injecting the same fragment twice overwrites
    // all three fields with whatever the providers return at that time.
    injectPrefences(instance, prefencesProvider.get());
    injectConfig(instance, configProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectPrefences(CoralCommentingFragment instance,
      IPreferencesRepository prefences) {
    instance.prefences = prefences;
  }

  public static void injectConfig(CoralCommentingFragment instance,
      IApplicationConfiguration config) {
    instance.config = config;
  }

  public static void injectAnalytics(CoralCommentingFragment instance,
      IAnalyticsService analytics) {
    instance.analytics = analytics;
  }
}
