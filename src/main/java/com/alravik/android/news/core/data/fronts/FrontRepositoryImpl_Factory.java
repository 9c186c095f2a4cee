/*
 * Builds FrontRepositoryImpl objects for Dagger from two providers, one for the configuration
 * repository and one for a coroutine dispatcher. The create overloads turn those providers into a
 * factory, get() resolves both and hands the values to newInstance, and newInstance calls the
 * constructor directly.
 */
package com.alravik.android.news.core.data.fronts;

import com.alravik.android.configuration.IConfigurationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FrontRepositoryImpl_Factory implements Factory<FrontRepositoryImpl> {
  private final Provider<IConfigurationRepository> configurationRepositoryProvider;

  private final Provider<CoroutineDispatcher> dataDispatcherProvider;

  public FrontRepositoryImpl_Factory(
      Provider<IConfigurationRepository> configurationRepositoryProvider,
      Provider<CoroutineDispatcher> dataDispatcherProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.dataDispatcherProvider = dataDispatcherProvider;
  }

  @Override
  public FrontRepositoryImpl get() {
    // Each call asks both providers again and builds a new repository, so whether instances are
    // shared depends on the providers, not on this factory.
    return newInstance(configurationRepositoryProvider.get(), dataDispatcherProvider.get());
  }

  public static FrontRepositoryImpl_Factory create(
      javax.inject.Provider<IConfigurationRepository> configurationRepositoryProvider,
      javax.inject.Provider<CoroutineDispatcher> dataDispatcherProvider) {
    // Wraps javax.inject providers as Dagger providers, so callers holding either kind end up with
    // the same factory.
    return new FrontRepositoryImpl_Factory(Providers.asDaggerProvider(configurationRepositoryProvider), Providers.asDaggerProvider(dataDispatcherProvider));
  }

  public static FrontRepositoryImpl_Factory create(
      Provider<IConfigurationRepository> configurationRepositoryProvider,
      Provider<CoroutineDispatcher> dataDispatcherProvider) {
    return new FrontRepositoryImpl_Factory(configurationRepositoryProvider, dataDispatcherProvider);
  }

  /**
   * Lets callers that already hold both values build the repository without any provider.
   */
  public static FrontRepositoryImpl newInstance(IConfigurationRepository configurationRepository,
      CoroutineDispatcher dataDispatcher) {
    return new FrontRepositoryImpl(configurationRepository, dataDispatcher);
  }
}
