/*
 * Fills BaseActivity's three injected fields from Dagger providers. injectMembers takes one fresh
 * value from each provider on every call, in this order: preferences repository, weather URL
 * producer, then window insets listener. The two create overloads build the injector, and the
 * javax.inject overload wraps each provider with Providers.asDaggerProvider first. The static
 * inject methods assign the fields directly, so those fields must be visible from this package.
 */
package com.alravik.android.news.features.base;

import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.utils.WindowInsetsListener;
import com.alravik.android.weather.utils.IWeatherUrlProducer;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings("nullness")
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<IWeatherUrlProducer> weatherUrlProducerProvider;

  private final Provider<WindowInsetsListener> windowInsetsListenerProvider;

  public BaseActivity_MembersInjector(
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      Provider<WindowInsetsListener> windowInsetsListenerProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.weatherUrlProducerProvider = weatherUrlProducerProvider;
    this.windowInsetsListenerProvider = windowInsetsListenerProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      Provider<WindowInsetsListener> windowInsetsListenerProvider) {
    return new BaseActivity_MembersInjector(preferencesRepositoryProvider, weatherUrlProducerProvider, windowInsetsListenerProvider);
  }

  public static MembersInjector<BaseActivity> create(
      javax.inject.Provider<IPreferencesRepository> preferencesRepositoryProvider,
      javax.inject.Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      javax.inject.Provider<WindowInsetsListener> windowInsetsListenerProvider) {
    // Each javax.inject provider is adapted so that the single constructor can take Dagger's own
    // Provider type.
    return new BaseActivity_MembersInjector(Providers.asDaggerProvider(preferencesRepositoryProvider), Providers.asDaggerProvider(weatherUrlProducerProvider), Providers.asDaggerProvider(windowInsetsListenerProvider));
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Each get() call is made at injection time, so the activity receives whatever instance the
    // provider returns then.
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    injectWeatherUrlProducer(instance, weatherUrlProducerProvider.get());
    injectWindowInsetsListener(instance, windowInsetsListenerProvider.get());
  }

  public static void injectPreferencesRepository(BaseActivity instance,
      IPreferencesRepository preferencesRepository) {
    // This is a plain field write with no null check, so a null from the provider is stored as it
    // is.
    instance.preferencesRepository = preferencesRepository;
  }

  public static void injectWeatherUrlProducer(BaseActivity instance,
      IWeatherUrlProducer weatherUrlProducer) {
    instance.weatherUrlProducer = weatherUrlProducer;
  }

  public static void injectWindowInsetsListener(BaseActivity instance,
      WindowInsetsListener windowInsetsListener) {
    instance.windowInsetsListener = windowInsetsListener;
  }
}
