/*
 * Builds a ConfigurationRepository for Dagger from a Context, a data CoroutineScope and a
 * ConfigLoader. get() reads all three providers on each call and passes their values to
 * newInstance, so every call creates a new repository. newInstance is the static constructor path,
 * and the create overloads accept either javax.inject or Dagger providers.
 */
package com.alravik.android.configuration;

import android.content.Context;

import com.alravik.android.news.features.configuration.ConfigLoader;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineScope;

public final class ConfigurationRepository_Factory implements Factory<ConfigurationRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> dataCoroutineScopeProvider;

  private final Provider<ConfigLoader> configLoaderProvider;

  public ConfigurationRepository_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> dataCoroutineScopeProvider,
      Provider<ConfigLoader> configLoaderProvider) {
    this.contextProvider = contextProvider;
    this.dataCoroutineScopeProvider = dataCoroutineScopeProvider;
    this.configLoaderProvider = configLoaderProvider;
  }

  @Override
  public ConfigurationRepository get() {
    // Providers are read in constructor-argument order: context, scope, loader.
    return newInstance(contextProvider.get(), dataCoroutineScopeProvider.get(), configLoaderProvider.get());
  }

  public static ConfigurationRepository_Factory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<CoroutineScope> dataCoroutineScopeProvider,
      javax.inject.Provider<ConfigLoader> configLoaderProvider) {
    // Each javax.inject provider is adapted to Dagger's Provider type before it is stored.
    return new ConfigurationRepository_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(dataCoroutineScopeProvider), Providers.asDaggerProvider(configLoaderProvider));
  }

  public static ConfigurationRepository_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> dataCoroutineScopeProvider,
      Provider<ConfigLoader> configLoaderProvider) {
    return new ConfigurationRepository_Factory(contextProvider, dataCoroutineScopeProvider, configLoaderProvider);
  }

  public static ConfigurationRepository newInstance(Context context, CoroutineScope dataCoroutineScope,
      ConfigLoader configLoader) {
    return new ConfigurationRepository(context, dataCoroutineScope, configLoader);
  }
}
