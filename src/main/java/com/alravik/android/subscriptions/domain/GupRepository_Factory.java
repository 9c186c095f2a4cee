/*
 * Assembles GupRepository for Dagger from four providers: local and remote GUP data sources, a
 * coroutine scope and a coroutine dispatcher. The providers are stored at construction and read
 * only when get() runs, so no dependency is resolved while the factory itself is being built. Both
 * create overloads feed the same constructor, the javax.inject one after wrapping each provider
 * with Providers.asDaggerProvider. newInstance is the single place that calls the repository
 * constructor.
 */
package com.alravik.android.subscriptions.domain;

import com.alravik.android.subscriptions.data.GupLocalDataSource;
import com.alravik.android.subscriptions.data.GupRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GupRepository_Factory implements Factory<GupRepository> {
  private final Provider<GupLocalDataSource> gupLocalDataSourceProvider;

  private final Provider<GupRemoteDataSource> gupRemoteDataSourceProvider;

  // Supplies the CoroutineScope that is passed straight to the repository; this factory neither
  // creates nor cancels it.
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public GupRepository_Factory(Provider<GupLocalDataSource> gupLocalDataSourceProvider,
      Provider<GupRemoteDataSource> gupRemoteDataSourceProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.gupLocalDataSourceProvider = gupLocalDataSourceProvider;
    this.gupRemoteDataSourceProvider = gupRemoteDataSourceProvider;
    this.scopeProvider = scopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public GupRepository get() {
    // All four providers are queried on every call, in constructor-parameter order, and a new
    // repository is built each time; the argument order must match GupRepository's constructor.
    return newInstance(gupLocalDataSourceProvider.get(), gupRemoteDataSourceProvider.get(), scopeProvider.get(), ioDispatcherProvider.get());
  }

  public static GupRepository_Factory create(
      javax.inject.Provider<GupLocalDataSource> gupLocalDataSourceProvider,
      javax.inject.Provider<GupRemoteDataSource> gupRemoteDataSourceProvider,
      javax.inject.Provider<CoroutineScope> scopeProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new GupRepository_Factory(Providers.asDaggerProvider(gupLocalDataSourceProvider), Providers.asDaggerProvider(gupRemoteDataSourceProvider), Providers.asDaggerProvider(scopeProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  public static GupRepository_Factory create(Provider<GupLocalDataSource> gupLocalDataSourceProvider,
      Provider<GupRemoteDataSource> gupRemoteDataSourceProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new GupRepository_Factory(gupLocalDataSourceProvider, gupRemoteDataSourceProvider, scopeProvider, ioDispatcherProvider);
  }

  // Usable without providers when the four dependencies are already at hand.
  public static GupRepository newInstance(GupLocalDataSource gupLocalDataSource,
      GupRemoteDataSource gupRemoteDataSource, CoroutineScope scope,
      CoroutineDispatcher ioDispatcher) {
    return new GupRepository(gupLocalDataSource, gupRemoteDataSource, scope, ioDispatcher);
  }
}
