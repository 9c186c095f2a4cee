/*
 * Builds GetNativeEEditionUrlUseCase from app config, subscription and preferences repositories.
 * Unlike GetEEditionUrlUseCase, it also receives the subscription repository. Its product is
 * consumed by GetTecnaviaTokenUseCase_Factory, which puts it at the bottom of the chain leading to
 * the view model's build-props dependency. One of the create methods stores the three providers,
 * and get resolves them and calls newInstance.
 */
package com.alravik.android.news.features.e_edition;

import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.news.features.configuration.AppConfigRepository;
import com.alravik.android.subscriptions.SubscriptionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Holds three providers and resolves none of them until get runs.
 */
public final class GetNativeEEditionUrlUseCase_Factory implements Factory<GetNativeEEditionUrlUseCase> {
  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  /**
   * Field order mirrors the parameter order that get later passes to newInstance.
   */
  public GetNativeEEditionUrlUseCase_Factory(
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  /**
   * Resolves app config, then subscription, then preferences repository. A failure in an earlier
   * provider stops the later ones from being read. A new use case is returned on every call.
   */
  @Override
  public GetNativeEEditionUrlUseCase get() {
    return newInstance(appConfigRepositoryProvider.get(), subscriptionRepositoryProvider.get(), preferencesRepositoryProvider.get());
  }

  /**
   * Wraps each javax.inject provider with Providers.asDaggerProvider before storing it.
   */
  public static GetNativeEEditionUrlUseCase_Factory create(
      javax.inject.Provider<AppConfigRepository> appConfigRepositoryProvider,
      javax.inject.Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      javax.inject.Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    return new GetNativeEEditionUrlUseCase_Factory(Providers.asDaggerProvider(appConfigRepositoryProvider), Providers.asDaggerProvider(subscriptionRepositoryProvider), Providers.asDaggerProvider(preferencesRepositoryProvider));
  }

  /**
   * Stores Dagger providers as passed, with no conversion.
   */
  public static GetNativeEEditionUrlUseCase_Factory create(
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    return new GetNativeEEditionUrlUseCase_Factory(appConfigRepositoryProvider, subscriptionRepositoryProvider, preferencesRepositoryProvider);
  }

  /**
   * Direct construction from resolved repositories. The three arguments go to the constructor
   * positionally, so their order must match it.
   */
  public static GetNativeEEditionUrlUseCase newInstance(AppConfigRepository appConfigRepository,
      SubscriptionRepository subscriptionRepository,
      IPreferencesRepository preferencesRepository) {
    return new GetNativeEEditionUrlUseCase(appConfigRepository, subscriptionRepository, preferencesRepository);
  }
}
