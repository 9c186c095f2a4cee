/*
 * Supplies ApplicationConfigurationLegacyDataSource for Dagger. On each get() it reads a
 * CoroutineScope and a MainCoroutineDispatcher from its providers and passes them to the provides
 * method of ConfigurationApplicationModule.Companion. Nothing is cached here, so each get() calls
 * the module method again. The two create overloads take either javax.inject or Dagger providers,
 * and the former are wrapped before they are stored.
 */
package com.alravik.android.configuration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class ConfigurationApplicationModule_Companion_ProvideApplicationConfigurationLegacyDataSourceFactory implements Factory<ApplicationConfigurationLegacyDataSource> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<MainCoroutineDispatcher> mainCoroutineDispatcherProvider;

  public ConfigurationApplicationModule_Companion_ProvideApplicationConfigurationLegacyDataSourceFactory(
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<MainCoroutineDispatcher> mainCoroutineDispatcherProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.mainCoroutineDispatcherProvider = mainCoroutineDispatcherProvider;
  }

  @Override
  public ApplicationConfigurationLegacyDataSource get() {
    // The providers are read at call time, so every call can see different instances if the
    // providers give them.
    return provideApplicationConfigurationLegacyDataSource(coroutineScopeProvider.get(), mainCoroutineDispatcherProvider.get());
  }

  public static ConfigurationApplicationModule_Companion_ProvideApplicationConfigurationLegacyDataSourceFactory create(
      javax.inject.Provider<CoroutineScope> coroutineScopeProvider,
      javax.inject.Provider<MainCoroutineDispatcher> mainCoroutineDispatcherProvider) {
    // The javax.inject providers are adapted to the Dagger Provider type that the constructor
    // expects.
    return new ConfigurationApplicationModule_Companion_ProvideApplicationConfigurationLegacyDataSourceFactory(Providers.asDaggerProvider(coroutineScopeProvider), Providers.asDaggerProvider(mainCoroutineDispatcherProvider));
  }

  public static ConfigurationApplicationModule_Companion_ProvideApplicationConfigurationLegacyDataSourceFactory create(
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<MainCoroutineDispatcher> mainCoroutineDispatcherProvider) {
    return new ConfigurationApplicationModule_Companion_ProvideApplicationConfigurationLegacyDataSourceFactory(coroutineScopeProvider, mainCoroutineDispatcherProvider);
  }

  public static ApplicationConfigurationLegacyDataSource provideApplicationConfigurationLegacyDataSource(
      CoroutineScope coroutineScope, MainCoroutineDispatcher mainDispatcher) {
    // Throws instead of returning if the module method gives back null.
    return Preconditions.checkNotNullFromProvides(ConfigurationApplicationModule.Companion.provideApplicationConfigurationLegacyDataSource(coroutineScope, mainDispatcher));
  }
}
