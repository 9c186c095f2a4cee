/*
 * Fills seven dependency fields of an existing ActivityNavigation. An instance holds one provider
 * per field. injectMembers pulls a value from each, in a fixed order, and passes it to a static
 * setter that assigns the field directly, so those fields must be visible from this package. The
 * static setters can also be called on their own to set a single field. The two create overloads
 * accept dagger.internal or javax.inject providers, wrapping the latter with
 * Providers.asDaggerProvider.
 */
package com.alravik.android.news.features.front;

import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.news.features.configuration.ConfigLoader;
import com.alravik.android.news.features.notifications.AlertTagsRepository;
import com.alravik.android.utils.WindowInsetsListener;
import com.alravik.android.weather.utils.IWeatherUrlProducer;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Injection happens on each injectMembers call; calling it again replaces every field with new
 * provider results.
 */
public final class ActivityNavigation_MembersInjector implements MembersInjector<ActivityNavigation> {
  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<IWeatherUrlProducer> weatherUrlProducerProvider;

  private final Provider<IAnalyticsService> iAnalyticsServiceProvider;

  private final Provider<AlertTagsRepository> alertTagsRepositoryProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  private final Provider<ConfigLoader> configLoaderProvider;

  private final Provider<WindowInsetsListener> windowInsetsListenerProvider;

  /**
   * Stores the providers only; none is asked for a value until injectMembers runs.
   */
  public ActivityNavigation_MembersInjector(
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      Provider<IAnalyticsService> iAnalyticsServiceProvider,
      Provider<AlertTagsRepository> alertTagsRepositoryProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<ConfigLoader> configLoaderProvider,
      Provider<WindowInsetsListener> windowInsetsListenerProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.weatherUrlProducerProvider = weatherUrlProducerProvider;
    this.iAnalyticsServiceProvider = iAnalyticsServiceProvider;
    this.alertTagsRepositoryProvider = alertTagsRepositoryProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.configLoaderProvider = configLoaderProvider;
    this.windowInsetsListenerProvider = windowInsetsListenerProvider;
  }

  /**
   * Builds the injector from dagger.internal providers, which are kept unchanged.
   */
  public static MembersInjector<ActivityNavigation> create(
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      Provider<IAnalyticsService> iAnalyticsServiceProvider,
      Provider<AlertTagsRepository> alertTagsRepositoryProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<ConfigLoader> configLoaderProvider,
      Provider<WindowInsetsListener> windowInsetsListenerProvider) {
    return new ActivityNavigation_MembersInjector(preferencesRepositoryProvider, weatherUrlProducerProvider, iAnalyticsServiceProvider, alertTagsRepositoryProvider, defaultDispatcherProvider, configLoaderProvider, windowInsetsListenerProvider);
  }

  /**
   * Builds the injector from javax.inject providers.
   */
  public static MembersInjector<ActivityNavigation> create(
      javax.inject.Provider<IPreferencesRepository> preferencesRepositoryProvider,
      javax.inject.Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      javax.inject.Provider<IAnalyticsService> iAnalyticsServiceProvider,
      javax.inject.Provider<AlertTagsRepository> alertTagsRepositoryProvider,
      javax.inject.Provider<CoroutineDispatcher> defaultDispatcherProvider,
      javax.inject.Provider<ConfigLoader> configLoaderProvider,
      javax.inject.Provider<WindowInsetsListener> windowInsetsListenerProvider) {
    // Wraps each provider separately, keeping the constructor's parameter order.
    return new ActivityNavigation_MembersInjector(Providers.asDaggerProvider(preferencesRepositoryProvider), Providers.asDaggerProvider(weatherUrlProducerProvider), Providers.asDaggerProvider(iAnalyticsServiceProvider), Providers.asDaggerProvider(alertTagsRepositoryProvider), Providers.asDaggerProvider(defaultDispatcherProvider), Providers.asDaggerProvider(configLoaderProvider), Providers.asDaggerProvider(windowInsetsListenerProvider));
  }

  /**
   * Each provider's get runs once per call, in this order. If one throws, the fields assigned
   * before it stay set and the later ones are left as they were.
   */
  @Override
  public void injectMembers(ActivityNavigation instance) {
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    injectWeatherUrlProducer(instance, weatherUrlProducerProvider.get());
    injectIAnalyticsService(instance, iAnalyticsServiceProvider.get());
    injectAlertTagsRepository(instance, alertTagsRepositoryProvider.get());
    injectDefaultDispatcher(instance, defaultDispatcherProvider.get());
    injectConfigLoader(instance, configLoaderProvider.get());
    injectWindowInsetsListener(instance, windowInsetsListenerProvider.get());
  }

  /**
   * Assigns the field directly on the activity, so the field cannot be private.
   */
  public static void injectPreferencesRepository(ActivityNavigation instance,
      IPreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  public static void injectWeatherUrlProducer(ActivityNavigation instance,
      IWeatherUrlProducer weatherUrlProducer) {
    instance.weatherUrlProducer = weatherUrlProducer;
  }

  public static void injectIAnalyticsService(ActivityNavigation instance,
      IAnalyticsService iAnalyticsService) {
    instance.iAnalyticsService = iAnalyticsService;
  }

  public static void injectAlertTagsRepository(ActivityNavigation instance,
      AlertTagsRepository alertTagsRepository) {
    instance.alertTagsRepository = alertTagsRepository;
  }

  public static void injectDefaultDispatcher(ActivityNavigation instance,
      CoroutineDispatcher defaultDispatcher) {
    instance.defaultDispatcher = defaultDispatcher;
  }

  public static void injectConfigLoader(ActivityNavigation instance, ConfigLoader configLoader) {
    instance.configLoader = configLoader;
  }

  public static void injectWindowInsetsListener(ActivityNavigation instance,
      WindowInsetsListener windowInsetsListener) {
    instance.windowInsetsListener = windowInsetsListener;
  }
}
