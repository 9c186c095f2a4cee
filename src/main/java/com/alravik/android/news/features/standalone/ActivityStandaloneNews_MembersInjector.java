/*
 * Fills the injectable fields of ActivityStandaloneNews through Dagger's MembersInjector contract.
 * Four providers are held from construction, and each injectMembers call asks every provider for
 * one value and writes it into the activity. The first three values go through the static helpers
 * of BaseActivity_MembersInjector, so the inherited fields are set before configLoader, which is
 * written here directly.
 */
package com.alravik.android.news.features.standalone;

import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.news.features.base.BaseActivity_MembersInjector;
import com.alravik.android.news.features.configuration.ConfigLoader;
import com.alravik.android.utils.WindowInsetsListener;
import com.alravik.android.weather.utils.IWeatherUrlProducer;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ActivityStandaloneNews_MembersInjector implements MembersInjector<ActivityStandaloneNews> {
  /**
   * Providers are stored rather than their values, so each value is fetched when injection runs,
   * not when this injector is built.
   */
  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<IWeatherUrlProducer> weatherUrlProducerProvider;

  private final Provider<WindowInsetsListener> windowInsetsListenerProvider;

  private final Provider<ConfigLoader> configLoaderProvider;

  public ActivityStandaloneNews_MembersInjector(
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      Provider<WindowInsetsListener> windowInsetsListenerProvider,
      Provider<ConfigLoader> configLoaderProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.weatherUrlProducerProvider = weatherUrlProducerProvider;
    this.windowInsetsListenerProvider = windowInsetsListenerProvider;
    this.configLoaderProvider = configLoaderProvider;
  }

  /**
   * Factory taking Dagger's own Provider type; it is equivalent to calling the constructor.
   */
  public static MembersInjector<ActivityStandaloneNews> create(
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      Provider<WindowInsetsListener> windowInsetsListenerProvider,
      Provider<ConfigLoader> configLoaderProvider) {
    return new ActivityStandaloneNews_MembersInjector(preferencesRepositoryProvider, weatherUrlProducerProvider, windowInsetsListenerProvider, configLoaderProvider);
  }

  /**
   * Overload for javax.inject providers: each one is wrapped with Providers.asDaggerProvider, so
   * the injector only ever stores Dagger providers.
   */
  public static MembersInjector<ActivityStandaloneNews> create(
      javax.inject.Provider<IPreferencesRepository> preferencesRepositoryProvider,
      javax.inject.Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      javax.inject.Provider<WindowInsetsListener> windowInsetsListenerProvider,
      javax.inject.Provider<ConfigLoader> configLoaderProvider) {
    return new ActivityStandaloneNews_MembersInjector(Providers.asDaggerProvider(preferencesRepositoryProvider), Providers.asDaggerProvider(weatherUrlProducerProvider), Providers.asDaggerProvider(windowInsetsListenerProvider), Providers.asDaggerProvider(configLoaderProvider));
  }

  @Override
  public void injectMembers(ActivityStandaloneNews instance) {
    // The inherited fields are set first; if a provider throws, injection stops before the later
    // fields, including configLoader, are written.
    BaseActivity_MembersInjector.injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    BaseActivity_MembersInjector.injectWeatherUrlProducer(instance, weatherUrlProducerProvider.get());
    BaseActivity_MembersInjector.injectWindowInsetsListener(instance, windowInsetsListenerProvider.get());
    injectConfigLoader(instance, configLoaderProvider.get());
  }

  /**
   * Static, so a caller can set the field directly with a known value; it writes the field as
   * given, with no null check.
   */
  public static void injectConfigLoader(ActivityStandaloneNews instance, ConfigLoader configLoader) {
    instance.configLoader = configLoader;
  }
}
