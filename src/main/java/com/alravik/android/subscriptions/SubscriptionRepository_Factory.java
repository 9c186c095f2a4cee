/*
 * Builds a SubscriptionRepository from five providers: a local and a remote GupUserDataSource, a
 * LegacySubscriptionDataSource, a GupLocalDataSource and a CoroutineScope. get() resolves every
 * provider in that order and passes the values to newInstance, which calls the repository
 * constructor in the same order. Both create overloads keep that order; the javax.inject one first
 * adapts each provider with Providers.asDaggerProvider.
 */
package com.alravik.android.subscriptions;

import com.alravik.android.subscriptions.data.GupLocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineScope;

public final class SubscriptionRepository_Factory implements Factory<SubscriptionRepository> {
  /**
   * The local and remote user sources share the GupUserDataSource type, so only argument position
   * tells them apart. Swapping them still compiles but gives the repository the wrong source for
   * each role.
   */
  private final Provider<GupUserDataSource> gupUserLocalDataSourceProvider;

  private final Provider<GupUserDataSource> gupUserRemoteDataSourceProvider;

  private final Provider<LegacySubscriptionDataSource> legacySubscriptionDataSourceProvider;

  private final Provider<GupLocalDataSource> gupLocalDataSourceProvider;

  private final Provider<CoroutineScope> dataCoroutineScopeProvider;

  public SubscriptionRepository_Factory(Provider<GupUserDataSource> gupUserLocalDataSourceProvider,
      Provider<GupUserDataSource> gupUserRemoteDataSourceProvider,
      Provider<LegacySubscriptionDataSource> legacySubscriptionDataSourceProvider,
      Provider<GupLocalDataSource> gupLocalDataSourceProvider,
      Provider<CoroutineScope> dataCoroutineScopeProvider) {
    this.gupUserLocalDataSourceProvider = gupUserLocalDataSourceProvider;
    this.gupUserRemoteDataSourceProvider = gupUserRemoteDataSourceProvider;
    this.legacySubscriptionDataSourceProvider = legacySubscriptionDataSourceProvider;
    this.gupLocalDataSourceProvider = gupLocalDataSourceProvider;
    this.dataCoroutineScopeProvider = dataCoroutineScopeProvider;
  }

  @Override
  public SubscriptionRepository get() {
    // Providers are resolved left to right. If one fails, the call stops before later providers
    // are read and before any repository is built.
    return newInstance(gupUserLocalDataSourceProvider.get(), gupUserRemoteDataSourceProvider.get(), legacySubscriptionDataSourceProvider.get(), gupLocalDataSourceProvider.get(), dataCoroutineScopeProvider.get());
  }

  public static SubscriptionRepository_Factory create(
      javax.inject.Provider<GupUserDataSource> gupUserLocalDataSourceProvider,
      javax.inject.Provider<GupUserDataSource> gupUserRemoteDataSourceProvider,
      javax.inject.Provider<LegacySubscriptionDataSource> legacySubscriptionDataSourceProvider,
      javax.inject.Provider<GupLocalDataSource> gupLocalDataSourceProvider,
      javax.inject.Provider<CoroutineScope> dataCoroutineScopeProvider) {
    return new SubscriptionRepository_Factory(Providers.asDaggerProvider(gupUserLocalDataSourceProvider), Providers.asDaggerProvider(gupUserRemoteDataSourceProvider), Providers.asDaggerProvider(legacySubscriptionDataSourceProvider), Providers.asDaggerProvider(gupLocalDataSourceProvider), Providers.asDaggerProvider(dataCoroutineScopeProvider));
  }

  /**
   * Used when the caller already holds dagger Providers; they are stored unchanged.
   */
  public static SubscriptionRepository_Factory create(
      Provider<GupUserDataSource> gupUserLocalDataSourceProvider,
      Provider<GupUserDataSource> gupUserRemoteDataSourceProvider,
      Provider<LegacySubscriptionDataSource> legacySubscriptionDataSourceProvider,
      Provider<GupLocalDataSource> gupLocalDataSourceProvider,
      Provider<CoroutineScope> dataCoroutineScopeProvider) {
    return new SubscriptionRepository_Factory(gupUserLocalDataSourceProvider, gupUserRemoteDataSourceProvider, legacySubscriptionDataSourceProvider, gupLocalDataSourceProvider, dataCoroutineScopeProvider);
  }

  /**
   * Callable directly when all five values are already in hand, bypassing the providers. The local
   * user source must come before the remote one.
   */
  public static SubscriptionRepository newInstance(GupUserDataSource gupUserLocalDataSource,
      GupUserDataSource gupUserRemoteDataSource,
      LegacySubscriptionDataSource legacySubscriptionDataSource,
      GupLocalDataSource gupLocalDataSource, CoroutineScope dataCoroutineScope) {
    return new SubscriptionRepository(gupUserLocalDataSource, gupUserRemoteDataSource, legacySubscriptionDataSource, gupLocalDataSource, dataCoroutineScope);
  }
}
