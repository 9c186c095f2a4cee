/*
 * Fills the seven injected fields of ActivityWeather. Each field has a provider held here, and
 * injectMembers asks every provider once and passes the value to that field's static setter, which
 * assigns it directly. The fields are reachable because the setters share the activity's package
 * and the fields are not private. The two create overloads differ only in provider type: the
 * javax.inject one converts each provider with Providers.asDaggerProvider before building the
 * injector. The static setters stand alone, so one field can be set without touching the rest.
 */
package com.alravik.android.weather;

import com.alravik.android.utils.IDeeplinking;
import com.alravik.android.utils.ISectionEnum;
import com.alravik.android.weather.utils.IWeatherUrlProducer;
import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.utils.INavModuleService;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Fills the activity's injected fields after construction, since the framework creates it rather
 * than the graph.
 */
public final class ActivityWeather_MembersInjector implements MembersInjector<ActivityWeather> {
  /**
   * Seven providers, one per field, in the activity's declaration order; they hold no values until
   * asked.
   */
  private final Provider<IAnalyticsService> analyticsProvider;
  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;
  private final Provider<IApplicationConfiguration> applicationConfigurationProvider;
  private final Provider<IDeeplinking> deeplinkingProvider;
  private final Provider<ISectionEnum> sectionEnumProvider;
  /**
   * The field this one fills is named navigationModuleService, although its type is
   * INavModuleService.
   */
  private final Provider<INavModuleService> navigationModuleServiceProvider;
  private final Provider<IWeatherUrlProducer> weatherUrlProducerProvider;

  /**
   * The constructor only stores its arguments, and nothing is fetched until injectMembers runs.
   */
  public ActivityWeather_MembersInjector(Provider<IAnalyticsService> analyticsProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IApplicationConfiguration> applicationConfigurationProvider,
      Provider<IDeeplinking> deeplinkingProvider,
      Provider<ISectionEnum> sectionEnumProvider,
      Provider<INavModuleService> navigationModuleServiceProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider) {
    this.analyticsProvider = analyticsProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.applicationConfigurationProvider = applicationConfigurationProvider;
    this.deeplinkingProvider = deeplinkingProvider;
    this.sectionEnumProvider = sectionEnumProvider;
    this.navigationModuleServiceProvider = navigationModuleServiceProvider;
    this.weatherUrlProducerProvider = weatherUrlProducerProvider;
  }

  /**
   * Same as the constructor, for callers that already hold Dagger providers.
   */
  public static MembersInjector<ActivityWeather> create(Provider<IAnalyticsService> analyticsProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IApplicationConfiguration> applicationConfigurationProvider,
      Provider<IDeeplinking> deeplinkingProvider,
      Provider<ISectionEnum> sectionEnumProvider,
      Provider<INavModuleService> navigationModuleServiceProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider) {
    return new ActivityWeather_MembersInjector(analyticsProvider, preferencesRepositoryProvider, applicationConfigurationProvider, deeplinkingProvider, sectionEnumProvider, navigationModuleServiceProvider, weatherUrlProducerProvider);
  }

  /**
   * For javax.inject providers: each is wrapped so the stored fields keep Dagger's Provider type,
   * and the injector built is the same.
   */
  public static MembersInjector<ActivityWeather> create(javax.inject.Provider<IAnalyticsService> analyticsProvider,
      javax.inject.Provider<IPreferencesRepository> preferencesRepositoryProvider,
      javax.inject.Provider<IApplicationConfiguration> applicationConfigurationProvider,
      javax.inject.Provider<IDeeplinking> deeplinkingProvider,
      javax.inject.Provider<ISectionEnum> sectionEnumProvider,
      javax.inject.Provider<INavModuleService> navigationModuleServiceProvider,
      javax.inject.Provider<IWeatherUrlProducer> weatherUrlProducerProvider) {
    return new ActivityWeather_MembersInjector(Providers.asDaggerProvider(analyticsProvider), Providers.asDaggerProvider(preferencesRepositoryProvider), Providers.asDaggerProvider(applicationConfigurationProvider), Providers.asDaggerProvider(deeplinkingProvider), Providers.asDaggerProvider(sectionEnumProvider), Providers.asDaggerProvider(navigationModuleServiceProvider), Providers.asDaggerProvider(weatherUrlProducerProvider));
  }

  /**
   * Calling this again asks every provider again and overwrites all seven fields.
   */
  @Override
  public void injectMembers(ActivityWeather instance) {
    // Assignment runs from analytics first to weatherUrlProducer last. No setter reads another
    // field, so the order carries no dependency.
    injectAnalytics(instance, analyticsProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    injectApplicationConfiguration(instance, applicationConfigurationProvider.get());
    injectDeeplinking(instance, deeplinkingProvider.get());
    injectSectionEnum(instance, sectionEnumProvider.get());
    injectNavigationModuleService(instance, navigationModuleServiceProvider.get());
    injectWeatherUrlProducer(instance, weatherUrlProducerProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.weather.ActivityWeather.analytics")
  public static void injectAnalytics(ActivityWeather instance, IAnalyticsService analytics) {
    instance.analytics = analytics;
  }

  @InjectedFieldSignature("com.alravik.android.weather.ActivityWeather.preferencesRepository")
  public static void injectPreferencesRepository(ActivityWeather instance, IPreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  @InjectedFieldSignature("com.alravik.android.weather.ActivityWeather.applicationConfiguration")
  public static void injectApplicationConfiguration(ActivityWeather instance, IApplicationConfiguration applicationConfiguration) {
    // A plain write, with no check of the value.
    instance.applicationConfiguration = applicationConfiguration;
  }

  @InjectedFieldSignature("com.alravik.android.weather.ActivityWeather.deeplinking")
  public static void injectDeeplinking(ActivityWeather instance, IDeeplinking deeplinking) {
    instance.deeplinking = deeplinking;
  }

  @InjectedFieldSignature("com.alravik.android.weather.ActivityWeather.sectionEnum")
  public static void injectSectionEnum(ActivityWeather instance, ISectionEnum sectionEnum) {
    instance.sectionEnum = sectionEnum;
  }

  /**
   * Each remaining setter works the same way for its own field; only the field and its type
   * differ.
   */
  @InjectedFieldSignature("com.alravik.android.weather.ActivityWeather.navigationModuleService")
  public static void injectNavigationModuleService(ActivityWeather instance, INavModuleService navigationModuleService) {
    instance.navigationModuleService = navigationModuleService;
  }

  @InjectedFieldSignature("com.alravik.android.weather.ActivityWeather.weatherUrlProducer")
  public static void injectWeatherUrlProducer(ActivityWeather instance, IWeatherUrlProducer weatherUrlProducer) {
    instance.weatherUrlProducer = weatherUrlProducer;
  }
}
