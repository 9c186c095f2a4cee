/*
 * Creates TopPostRepository for the Dagger graph from two injected dependencies, an
 * ITopPostRemoteSource and an IApplicationConfiguration. The providers are stored at construction.
 * Each get() reads both providers and calls the repository constructor through newInstance, so no
 * instance is kept between calls.
 */
package com.alravik.android.euclid_repository.parsely.topposts;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.euclid_repository.parsely.topposts.remote.ITopPostRemoteSource;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TopPostRepository_Factory implements Factory<TopPostRepository> {
  private final Provider<ITopPostRemoteSource> remoteSourceProvider;

  private final Provider<IApplicationConfiguration> appConfigProvider;

  public TopPostRepository_Factory(Provider<ITopPostRemoteSource> remoteSourceProvider,
      Provider<IApplicationConfiguration> appConfigProvider) {
    this.remoteSourceProvider = remoteSourceProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public TopPostRepository get() {
    // The remote source is fetched before the app configuration, matching the constructor's
    // argument order.
    return newInstance(remoteSourceProvider.get(), appConfigProvider.get());
  }

  public static TopPostRepository_Factory create(
      javax.inject.Provider<ITopPostRemoteSource> remoteSourceProvider,
      javax.inject.Provider<IApplicationConfiguration> appConfigProvider) {
    // Both javax.inject providers are wrapped by Providers.asDaggerProvider to fit the fields'
    // type.
    return new TopPostRepository_Factory(Providers.asDaggerProvider(remoteSourceProvider), Providers.asDaggerProvider(appConfigProvider));
  }

  public static TopPostRepository_Factory create(
      Provider<ITopPostRemoteSource> remoteSourceProvider,
      Provider<IApplicationConfiguration> appConfigProvider) {
    return new TopPostRepository_Factory(remoteSourceProvider, appConfigProvider);
  }

  public static TopPostRepository newInstance(ITopPostRemoteSource remoteSource,
      IApplicationConfiguration appConfig) {
    // Builds the repository directly from ready values with no null checks, for callers outside
    // the provider path.
    return new TopPostRepository(remoteSource, appConfig);
  }
}
