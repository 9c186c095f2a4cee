/*
 * Injects an ActivityShare's fields from four providers. Three serve fields declared on
 * BaseActivity and are set through that class's injector; the fourth fills ActivityShare's own
 * configLoader. The two create overloads differ only in taking Dagger or javax.inject providers,
 * the latter wrapped by Providers.asDaggerProvider.
 */
package com.alravik.android.news.features.base;

import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.news.features.configuration.ConfigLoader;
import com.alravik.android.utils.WindowInsetsListener;
import com.alravik.android.weather.utils.IWeatherUrlProducer;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ActivityShare_MembersInjector implements MembersInjector<ActivityShare> {
  // Providers are stored rather than values, so each injectMembers call pulls whatever get()
  // returns at that moment; the binding's scope decides whether that is a shared or a fresh
  // instance.
  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<IWeatherUrlProducer> weatherUrlProducerProvider;

  private final Provider<WindowInsetsListener> windowInsetsListenerProvider;

  private final Provider<ConfigLoader> configLoaderProvider;

  public ActivityShare_MembersInjector(
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      Provider<WindowInsetsListener> windowInsetsListenerProvider,
      Provider<ConfigLoader> configLoaderProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.weatherUrlProducerProvider = weatherUrlProducerProvider;
    this.windowInsetsListenerProvider = windowInsetsListenerProvider;
    this.configLoaderProvider = configLoaderProvider;
  }

  public static MembersInjector<ActivityShare> create(
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      Provider<WindowInsetsListener> windowInsetsListenerProvider,
      Provider<ConfigLoader> configLoaderProvider) {
    return new ActivityShare_MembersInjector(preferencesRepositoryProvider, weatherUrlProducerProvider, windowInsetsListenerProvider, configLoaderProvider);
  }

  // Accepts javax.inject providers and adapts each to Dagger's Provider type, so both creation
  // paths build the same injector.
  public static MembersInjector<ActivityShare> create(
      javax.inject.Provider<IPreferencesRepository> preferencesRepositoryProvider,
      javax.inject.Provider<IWeatherUrlProducer> weatherUrlProducerProvider,
      javax.inject.Provider<WindowInsetsListener> windowInsetsListenerProvider,
      javax.inject.Provider<ConfigLoader> configLoaderProvider) {
    return new ActivityShare_MembersInjector(Providers.asDaggerProvider(preferencesRepositoryProvider), Providers.asDaggerProvider(weatherUrlProducerProvider), Providers.asDaggerProvider(windowInsetsListenerProvider), Providers.asDaggerProvider(configLoaderProvider));
  }

  @Override
  public void injectMembers(ActivityShare instance) {
    // Base-class fields are set first, in provider order, then the subclass field; each provider's
    // get() is called exactly once per injection.
    BaseActivity_MembersInjector.injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    BaseActivity_MembersInjector.injectWeatherUrlProducer(instance, weatherUrlProducerProvider.get());
    BaseActivity_MembersInjector.injectWindowInsetsListener(instance, windowInsetsListenerProvider.get());
    injectConfigLoader(instance, configLoaderProvider.get());
  }

  // The annotation records the fully qualified field this method writes; the field has package
  // access, which lets this same-package class assign it directly.
  @InjectedFieldSignature("com.alravik.android.news.features.base.ActivityShare.configLoader")
  public static void injectConfigLoader(ActivityShare instance, ConfigLoader configLoader) {
    instance.configLoader = configLoader;
  }
}
