/*
 * Dagger factory that builds a new GetBottomBarUseCase on each get() call from a configuration
 * repository and an application configuration. Both create overloads produce the same factory; one
 * first wraps javax.inject providers as Dagger providers. newInstance is the single construction
 * path, shared by get() and by callers that already hold both dependencies.
 */
package com.alravik.android.news.features.front.domain;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.configuration.IConfigurationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetBottomBarUseCase_Factory implements Factory<GetBottomBarUseCase> {
  private final Provider<IConfigurationRepository> configurationRepositoryProvider;

  private final Provider<IApplicationConfiguration> appConfigurationProvider;

  public GetBottomBarUseCase_Factory(
      Provider<IConfigurationRepository> configurationRepositoryProvider,
      Provider<IApplicationConfiguration> appConfigurationProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  @Override
  public GetBottomBarUseCase get() {
    // Both providers are queried on every call, so whether the use case shares a repository or
    // configuration instance depends on how those providers are scoped.
    return newInstance(configurationRepositoryProvider.get(), appConfigurationProvider.get());
  }

  public static GetBottomBarUseCase_Factory create(
      javax.inject.Provider<IConfigurationRepository> configurationRepositoryProvider,
      javax.inject.Provider<IApplicationConfiguration> appConfigurationProvider) {
    // Providers.asDaggerProvider adapts each javax.inject.Provider so that the same constructor
    // can accept it.
    return new GetBottomBarUseCase_Factory(Providers.asDaggerProvider(configurationRepositoryProvider), Providers.asDaggerProvider(appConfigurationProvider));
  }

  public static GetBottomBarUseCase_Factory create(
      Provider<IConfigurationRepository> configurationRepositoryProvider,
      Provider<IApplicationConfiguration> appConfigurationProvider) {
    return new GetBottomBarUseCase_Factory(configurationRepositoryProvider, appConfigurationProvider);
  }

  // Passes both arguments straight to the use case constructor, in the same order as get()
  // supplies them.
  public static GetBottomBarUseCase newInstance(IConfigurationRepository configurationRepository,
      IApplicationConfiguration appConfiguration) {
    return new GetBottomBarUseCase(configurationRepository, appConfiguration);
  }
}
