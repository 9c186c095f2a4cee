/*
 * Fills the four injected fields of ActivityWeatherSearch by asking each stored provider for a
 * value in injectMembers and passing it to a static setter for that field. The setters write the
 * package-private fields directly, which is why this class shares the activity's package. The
 * javax.inject overload of create only wraps its providers with Providers.asDaggerProvider and
 * then builds the same injector.
 */
package com.alravik.android.weather;

import com.alravik.android.utils.ISectionEnum;
import com.alravik.android.weather.utils.IWeatherUrlProducer;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Fills the activity's injected fields after construction, since the framework creates it rather
 * than the graph.
 */
public final class ActivityWeatherSearch_MembersInjector implements MembersInjector<ActivityWeatherSearch> {
  /**
   * Stored in the order the activity declares its fields, and each get() happens only during
   * injectMembers.
   */
  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;
  private final Provider<IWeatherUrlProducer> weatherUrlProducerProvider;
  private final Provider<IAnalyticsService> analyticsProvider;
  private final Provider<ISectionEnum> sectionEnumProvider;

  public ActivityWeatherSearch_MembersInjector(Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      Provider<IAnalyticsService> analyticsProvider,
      Provider<ISectionEnum> sectionEnumProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.weatherUrlProducerProvider = weatherUrlProducerProvider;
    this.analyticsProvider = analyticsProvider;
    this.sectionEnumProvider = sectionEnumProvider;
  }

  /**
   * Equivalent to the constructor with the same providers.
   */
  public static MembersInjector<ActivityWeatherSearch> create(Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      Provider<IAnalyticsService> analyticsProvider,
      Provider<ISectionEnum> sectionEnumProvider) {
    return new ActivityWeatherSearch_MembersInjector(preferencesRepositoryProvider, weatherUrlProducerProvider, analyticsProvider, sectionEnumProvider);
  }

  /**
   * Converts plain javax.inject providers so that the rest of the class works with Dagger's
   * Provider alone.
   */
  public static MembersInjector<ActivityWeatherSearch> create(javax.inject.Provider<IPreferencesRepository> preferencesRepositoryProvider,
      javax.inject.Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      javax.inject.Provider<IAnalyticsService> analyticsProvider,
      javax.inject.Provider<ISectionEnum> sectionEnumProvider) {
    return new ActivityWeatherSearch_MembersInjector(Providers.asDaggerProvider(preferencesRepositoryProvider), Providers.asDaggerProvider(weatherUrlProducerProvider), Providers.asDaggerProvider(analyticsProvider), Providers.asDaggerProvider(sectionEnumProvider));
  }

  @Override
  public void injectMembers(ActivityWeatherSearch instance) {
    // onCreate reads sectionEnum and analytics at once, search() needs weatherUrlProducer, and
    // selectLocation reads preferencesRepository later, so all four must be in place by the time
    // onCreate runs.
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    injectWeatherUrlProducer(instance, weatherUrlProducerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectSectionEnum(instance, sectionEnumProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.weather.ActivityWeatherSearch.preferencesRepository")
  public static void injectPreferencesRepository(ActivityWeatherSearch instance, IPreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  /**
   * This producer builds the search URL from the typed query.
   */
  @InjectedFieldSignature("com.alravik.android.weather.ActivityWeatherSearch.weatherUrlProducer")
  public static void injectWeatherUrlProducer(ActivityWeatherSearch instance, IWeatherUrlProducer weatherUrlProducer) {
    instance.weatherUrlProducer = weatherUrlProducer;
  }

  @InjectedFieldSignature("com.alravik.android.weather.ActivityWeatherSearch.analytics")
  public static void injectAnalytics(ActivityWeatherSearch instance, IAnalyticsService analytics) {
    instance.analytics = analytics;
  }

  @InjectedFieldSignature("com.alravik.android.weather.ActivityWeatherSearch.sectionEnum")
  public static void injectSectionEnum(ActivityWeatherSearch instance, ISectionEnum sectionEnum) {
    // The section color source the activity uses for the status bar.
    instance.sectionEnum = sectionEnum;
  }
}
