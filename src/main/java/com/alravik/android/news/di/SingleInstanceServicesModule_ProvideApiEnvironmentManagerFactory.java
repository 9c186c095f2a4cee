/*
 * Builds an IApiEnvironment from preferences and application configuration. get() asks the
 * preferences provider and then the configuration provider for their current values, and passes
 * both to the held SingleInstanceServicesModule's provideApiEnvironmentManager. The result is
 * null-checked before it is returned. Providers are stored rather than values, so both
 * dependencies are resolved only when get() runs, and again on every call.
 */
package com.alravik.android.news.di;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.euclid_repository.IApiEnvironment;
import com.alravik.android.euclid_repository.IPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SingleInstanceServicesModule_ProvideApiEnvironmentManagerFactory implements Factory<IApiEnvironment> {
  private final SingleInstanceServicesModule module;

  private final Provider<IPreferencesRepository> preferencesProvider;

  private final Provider<IApplicationConfiguration> configProvider;

  public SingleInstanceServicesModule_ProvideApiEnvironmentManagerFactory(
      SingleInstanceServicesModule module, Provider<IPreferencesRepository> preferencesProvider,
      Provider<IApplicationConfiguration> configProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.configProvider = configProvider;
  }

  @Override
  public IApiEnvironment get() {
    // Preferences are fetched before config because Java evaluates arguments left to right; if the
    // preferences provider throws, the configuration provider is never asked.
    return provideApiEnvironmentManager(module, preferencesProvider.get(), configProvider.get());
  }

  public static SingleInstanceServicesModule_ProvideApiEnvironmentManagerFactory create(
      SingleInstanceServicesModule module,
      javax.inject.Provider<IPreferencesRepository> preferencesProvider,
      javax.inject.Provider<IApplicationConfiguration> configProvider) {
    // Each javax.inject provider is wrapped in a Dagger provider, so the instance looks the same
    // as one made by the other overload.
    return new SingleInstanceServicesModule_ProvideApiEnvironmentManagerFactory(module, Providers.asDaggerProvider(preferencesProvider), Providers.asDaggerProvider(configProvider));
  }

  public static SingleInstanceServicesModule_ProvideApiEnvironmentManagerFactory create(
      SingleInstanceServicesModule module, Provider<IPreferencesRepository> preferencesProvider,
      Provider<IApplicationConfiguration> configProvider) {
    return new SingleInstanceServicesModule_ProvideApiEnvironmentManagerFactory(module, preferencesProvider, configProvider);
  }

  public static IApiEnvironment provideApiEnvironmentManager(SingleInstanceServicesModule instance,
      IPreferencesRepository preferences, IApplicationConfiguration config) {
    return Preconditions.checkNotNullFromProvides(instance.provideApiEnvironmentManager(preferences, config));
  }
}
