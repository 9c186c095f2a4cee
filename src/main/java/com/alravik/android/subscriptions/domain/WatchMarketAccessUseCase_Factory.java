/*
 * Creates WatchMarketAccessUseCase for Dagger from a SubscriptionRepository provider and an
 * IConfigurationRepository provider. Each get() resolves both providers and passes the results,
 * repository first, to newInstance, which calls the constructor. The javax.inject create overload
 * wraps both providers with Providers.asDaggerProvider before reaching the same constructor as the
 * Dagger overload.
 */
package com.alravik.android.subscriptions.domain;

import com.alravik.android.configuration.IConfigurationRepository;
import com.alravik.android.subscriptions.SubscriptionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WatchMarketAccessUseCase_Factory implements Factory<WatchMarketAccessUseCase> {
  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  // Typed to the configuration interface, so the use case receives whatever binding of
  // IConfigurationRepository the graph supplies.
  private final Provider<IConfigurationRepository> configurationRepositoryProvider;

  public WatchMarketAccessUseCase_Factory(
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<IConfigurationRepository> configurationRepositoryProvider) {
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  @Override
  public WatchMarketAccessUseCase get() {
    // This factory caches neither dependency; every call produces a new use case from fresh
    // provider lookups.
    return newInstance(subscriptionRepositoryProvider.get(), configurationRepositoryProvider.get());
  }

  public static WatchMarketAccessUseCase_Factory create(
      javax.inject.Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      javax.inject.Provider<IConfigurationRepository> configurationRepositoryProvider) {
    return new WatchMarketAccessUseCase_Factory(Providers.asDaggerProvider(subscriptionRepositoryProvider), Providers.asDaggerProvider(configurationRepositoryProvider));
  }

  public static WatchMarketAccessUseCase_Factory create(
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<IConfigurationRepository> configurationRepositoryProvider) {
    return new WatchMarketAccessUseCase_Factory(subscriptionRepositoryProvider, configurationRepositoryProvider);
  }

  // The argument order here and in get() must stay subscription repository first, configuration
  // repository second.
  public static WatchMarketAccessUseCase newInstance(
      SubscriptionRepository subscriptionRepository,
      IConfigurationRepository configurationRepository) {
    return new WatchMarketAccessUseCase(subscriptionRepository, configurationRepository);
  }
}
