/*
 * Creates CheckMarketAccessUseCase for Dagger around a SubscriptionRepository taken from a
 * provider. The two create overloads accept javax.inject or Dagger provider types and lead to the
 * same constructor; newInstance builds the use case directly from a repository.
 */
package com.alravik.android.subscriptions.domain;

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
public final class CheckMarketAccessUseCase_Factory implements Factory<CheckMarketAccessUseCase> {
  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  public CheckMarketAccessUseCase_Factory(
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
  }

  @Override
  public CheckMarketAccessUseCase get() {
    // The repository is resolved at each get(), so whether successive use cases share one
    // repository depends on that provider's binding.
    return newInstance(subscriptionRepositoryProvider.get());
  }

  public static CheckMarketAccessUseCase_Factory create(
      javax.inject.Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    // Wrapping adapts the javax.inject provider to the Dagger Provider type that the field
    // requires.
    return new CheckMarketAccessUseCase_Factory(Providers.asDaggerProvider(subscriptionRepositoryProvider));
  }

  public static CheckMarketAccessUseCase_Factory create(
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    return new CheckMarketAccessUseCase_Factory(subscriptionRepositoryProvider);
  }

  public static CheckMarketAccessUseCase newInstance(
      SubscriptionRepository subscriptionRepository) {
    return new CheckMarketAccessUseCase(subscriptionRepository);
  }
}
