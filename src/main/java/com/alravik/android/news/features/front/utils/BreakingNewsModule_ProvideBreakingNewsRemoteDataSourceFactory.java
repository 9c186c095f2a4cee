/*
 * Supplies BreakingNewsRemoteDataSource to the Dagger graph. get() resolves the IApiEnvironment
 * provider and passes the result to BreakingNewsModule.provideBreakingNewsRemoteDataSource, and
 * the static helper throws if the module returns null. The create overloads accept either a
 * javax.inject or a Dagger Provider, adapting the former with Providers.asDaggerProvider. The type
 * produced here matches the data-source input of the BreakingNews factory.
 */
package com.alravik.android.news.features.front.utils;

import com.alravik.android.euclid_repository.IApiEnvironment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BreakingNewsModule_ProvideBreakingNewsRemoteDataSourceFactory implements Factory<BreakingNewsRemoteDataSource> {
  private final BreakingNewsModule module;

  private final Provider<IApiEnvironment> apiEnvironmentProvider;

  public BreakingNewsModule_ProvideBreakingNewsRemoteDataSourceFactory(BreakingNewsModule module,
      Provider<IApiEnvironment> apiEnvironmentProvider) {
    this.module = module;
    this.apiEnvironmentProvider = apiEnvironmentProvider;
  }

  @Override
  public BreakingNewsRemoteDataSource get() {
    return provideBreakingNewsRemoteDataSource(module, apiEnvironmentProvider.get());
  }

  public static BreakingNewsModule_ProvideBreakingNewsRemoteDataSourceFactory create(
      BreakingNewsModule module, javax.inject.Provider<IApiEnvironment> apiEnvironmentProvider) {
    // The javax.inject provider is wrapped so that the field always holds a Dagger Provider.
    return new BreakingNewsModule_ProvideBreakingNewsRemoteDataSourceFactory(module, Providers.asDaggerProvider(apiEnvironmentProvider));
  }

  public static BreakingNewsModule_ProvideBreakingNewsRemoteDataSourceFactory create(
      BreakingNewsModule module, Provider<IApiEnvironment> apiEnvironmentProvider) {
    return new BreakingNewsModule_ProvideBreakingNewsRemoteDataSourceFactory(module, apiEnvironmentProvider);
  }

  public static BreakingNewsRemoteDataSource provideBreakingNewsRemoteDataSource(
      BreakingNewsModule instance, IApiEnvironment apiEnvironment) {
    return Preconditions.checkNotNullFromProvides(instance.provideBreakingNewsRemoteDataSource(apiEnvironment));
  }
}
