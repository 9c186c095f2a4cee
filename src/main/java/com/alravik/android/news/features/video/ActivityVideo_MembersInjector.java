/*
 * Copies four provided dependencies into an ActivityVideo after it is constructed. A component
 * builds this class through either create overload, which accept Dagger or javax providers, and
 * then calls injectMembers on each new activity. Three values go to fields declared higher up the
 * class chain, through BaseActivity_MembersInjector. The fourth is written straight to the
 * activity's own field, so each provider's get() is called once per injection.
 */
package com.alravik.android.news.features.video;

import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.news.features.base.BaseActivity_MembersInjector;
import com.alravik.android.utils.WindowInsetsListener;
import com.alravik.android.utils.WindowInsetsListenerWithBackgroundColorFactory;
import com.alravik.android.weather.utils.IWeatherUrlProducer;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ActivityVideo_MembersInjector implements MembersInjector<ActivityVideo> {
  /**
   * Providers are held rather than values, so each injectMembers call asks them again; whether
   * that yields a shared or a new object depends on how the bindings are scoped.
   */
  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<IWeatherUrlProducer> weatherUrlProducerProvider;

  private final Provider<WindowInsetsListener> windowInsetsListenerProvider;

  private final Provider<WindowInsetsListenerWithBackgroundColorFactory> windowInsetsListenerWithBackgroundColorFactoryProvider;

  public ActivityVideo_MembersInjector(
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      Provider<WindowInsetsListener> windowInsetsListenerProvider,
      Provider<WindowInsetsListenerWithBackgroundColorFactory> windowInsetsListenerWithBackgroundColorFactoryProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.weatherUrlProducerProvider = weatherUrlProducerProvider;
    this.windowInsetsListenerProvider = windowInsetsListenerProvider;
    this.windowInsetsListenerWithBackgroundColorFactoryProvider = windowInsetsListenerWithBackgroundColorFactoryProvider;
  }

  public static MembersInjector<ActivityVideo> create(
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      Provider<WindowInsetsListener> windowInsetsListenerProvider,
      Provider<WindowInsetsListenerWithBackgroundColorFactory> windowInsetsListenerWithBackgroundColorFactoryProvider) {
    // Plain factory with no validation, so a null provider only fails when injectMembers calls
    // get() on it.
    return new ActivityVideo_MembersInjector(preferencesRepositoryProvider, weatherUrlProducerProvider, windowInsetsListenerProvider, windowInsetsListenerWithBackgroundColorFactoryProvider);
  }

  /**
   * Wraps each javax.inject provider with Providers.asDaggerProvider, so both overloads reach the
   * same constructor and store the same Dagger Provider type.
   */
  public static MembersInjector<ActivityVideo> create(
      javax.inject.Provider<IPreferencesRepository> preferencesRepositoryProvider,
      javax.inject.Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      javax.inject.Provider<WindowInsetsListener> windowInsetsListenerProvider,
      javax.inject.Provider<WindowInsetsListenerWithBackgroundColorFactory> windowInsetsListenerWithBackgroundColorFactoryProvider) {
    return new ActivityVideo_MembersInjector(Providers.asDaggerProvider(preferencesRepositoryProvider), Providers.asDaggerProvider(weatherUrlProducerProvider), Providers.asDaggerProvider(windowInsetsListenerProvider), Providers.asDaggerProvider(windowInsetsListenerWithBackgroundColorFactoryProvider));
  }

  @Override
  public void injectMembers(ActivityVideo instance) {
    // Base-class fields are filled first and the field this subclass declares comes last,
    // following the class chain from parent to child.
    BaseActivity_MembersInjector.injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    BaseActivity_MembersInjector.injectWeatherUrlProducer(instance, weatherUrlProducerProvider.get());
    BaseActivity_MembersInjector.injectWindowInsetsListener(instance, windowInsetsListenerProvider.get());
    injectWindowInsetsListenerWithBackgroundColorFactory(instance, windowInsetsListenerWithBackgroundColorFactoryProvider.get());
  }

  /**
   * Static so other code can set just this one field; the direct assignment requires the field to
   * be non-private and visible to this package.
   */
  public static void injectWindowInsetsListenerWithBackgroundColorFactory(ActivityVideo instance,
      WindowInsetsListenerWithBackgroundColorFactory windowInsetsListenerWithBackgroundColorFactory) {
    instance.windowInsetsListenerWithBackgroundColorFactory = windowInsetsListenerWithBackgroundColorFactory;
  }
}
