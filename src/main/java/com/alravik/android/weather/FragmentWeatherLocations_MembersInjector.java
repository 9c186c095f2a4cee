/*
 * Copies three dependencies into FragmentWeatherLocations' package-visible fields once the
 * fragment exists, because the framework builds the fragment and it cannot take them as
 * constructor arguments. The component builds one injector from three providers through either
 * create overload. Each injectMembers call then asks every provider for a value and passes it to
 * one static setter per field. The setters are public and static, so other code can fill a single
 * field without going through the providers.
 */
package com.alravik.android.weather;

import com.alravik.android.weather.utils.IWeatherUrlProducer;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Fills the fragment's injected fields after construction, since the framework creates it rather
 * than the graph.
 */
public final class FragmentWeatherLocations_MembersInjector implements MembersInjector<FragmentWeatherLocations> {
  /**
   * One provider per injected field; get is called again on every injectMembers call, and nothing
   * here caches the result.
   */
  private final Provider<IAnalyticsService> analyticsServiceProvider;
  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;
  private final Provider<IWeatherUrlProducer> weatherUrlProducerProvider;

  public FragmentWeatherLocations_MembersInjector(Provider<IAnalyticsService> analyticsServiceProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider) {
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.weatherUrlProducerProvider = weatherUrlProducerProvider;
  }

  /**
   * Takes Dagger's own Provider type as it is and hands the three providers straight to the
   * constructor.
   */
  public static MembersInjector<FragmentWeatherLocations> create(Provider<IAnalyticsService> analyticsServiceProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider) {
    return new FragmentWeatherLocations_MembersInjector(analyticsServiceProvider, preferencesRepositoryProvider, weatherUrlProducerProvider);
  }

  /**
   * Accepts standard javax.inject providers and adapts each one to Dagger's Provider type, so both
   * kinds of caller reach the same constructor.
   */
  public static MembersInjector<FragmentWeatherLocations> create(javax.inject.Provider<IAnalyticsService> analyticsServiceProvider,
      javax.inject.Provider<IPreferencesRepository> preferencesRepositoryProvider,
      javax.inject.Provider<IWeatherUrlProducer> weatherUrlProducerProvider) {
    return new FragmentWeatherLocations_MembersInjector(Providers.asDaggerProvider(analyticsServiceProvider), Providers.asDaggerProvider(preferencesRepositoryProvider), Providers.asDaggerProvider(weatherUrlProducerProvider));
  }

  @Override
  public void injectMembers(FragmentWeatherLocations instance) {
    // Fills the fields in a fixed order: analytics first, then preferences, then the URL producer.
    injectAnalyticsService(instance, analyticsServiceProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    injectWeatherUrlProducer(instance, weatherUrlProducerProvider.get());
  }

  /**
   * The annotation names the target field by its fully qualified name. The plain assignment below
   * works only because that field is not private and this class is in the same package.
   */
  @InjectedFieldSignature("com.alravik.android.weather.FragmentWeatherLocations.analyticsService")
  public static void injectAnalyticsService(FragmentWeatherLocations instance, IAnalyticsService analyticsService) {
    instance.analyticsService = analyticsService;
  }

  @InjectedFieldSignature("com.alravik.android.weather.FragmentWeatherLocations.preferencesRepository")
  public static void injectPreferencesRepository(FragmentWeatherLocations instance, IPreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  @InjectedFieldSignature("com.alravik.android.weather.FragmentWeatherLocations.weatherUrlProducer")
  public static void injectWeatherUrlProducer(FragmentWeatherLocations instance, IWeatherUrlProducer weatherUrlProducer) {
    instance.weatherUrlProducer = weatherUrlProducer;
  }
}
