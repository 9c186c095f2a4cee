/*
 * Builds GetTecnaviaTokenUseCase from the native URL use case, the subscription repository and the
 * application configuration. It links GetNativeEEditionUrlUseCase_Factory below to
 * GetTecnaviaBuildPropsUseCase_Factory above. Together these form the dependency path that ends at
 * the view model. One of the create methods stores the three providers, then get resolves them in
 * order and calls newInstance.
 */
package com.alravik.android.news.features.e_edition;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.subscriptions.SubscriptionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class GetTecnaviaTokenUseCase_Factory implements Factory<GetTecnaviaTokenUseCase> {
  /**
   * Resolving this provider in turn reads the app config, subscription and preferences
   * repositories.
   */
  private final Provider<GetNativeEEditionUrlUseCase> getNativeEEditionUrlUseCaseProvider;

  /**
   * The same SubscriptionRepository type also reaches GetNativeEEditionUrlUseCase; whether both
   * see one instance depends on that type's scope.
   */
  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<IApplicationConfiguration> applicationConfigurationProvider;

  public GetTecnaviaTokenUseCase_Factory(
      Provider<GetNativeEEditionUrlUseCase> getNativeEEditionUrlUseCaseProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<IApplicationConfiguration> applicationConfigurationProvider) {
    this.getNativeEEditionUrlUseCaseProvider = getNativeEEditionUrlUseCaseProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.applicationConfigurationProvider = applicationConfigurationProvider;
  }

  /**
   * Resolves the native URL use case, then subscription repository, then application
   * configuration, left to right. A new token use case is returned on every call.
   */
  @Override
  public GetTecnaviaTokenUseCase get() {
    return newInstance(getNativeEEditionUrlUseCaseProvider.get(), subscriptionRepositoryProvider.get(), applicationConfigurationProvider.get());
  }

  /**
   * Converts each javax.inject provider with Providers.asDaggerProvider so all three fields share
   * one type.
   */
  public static GetTecnaviaTokenUseCase_Factory create(
      javax.inject.Provider<GetNativeEEditionUrlUseCase> getNativeEEditionUrlUseCaseProvider,
      javax.inject.Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      javax.inject.Provider<IApplicationConfiguration> applicationConfigurationProvider) {
    return new GetTecnaviaTokenUseCase_Factory(Providers.asDaggerProvider(getNativeEEditionUrlUseCaseProvider), Providers.asDaggerProvider(subscriptionRepositoryProvider), Providers.asDaggerProvider(applicationConfigurationProvider));
  }

  /**
   * Stores the Dagger providers exactly as given.
   */
  public static GetTecnaviaTokenUseCase_Factory create(
      Provider<GetNativeEEditionUrlUseCase> getNativeEEditionUrlUseCaseProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<IApplicationConfiguration> applicationConfigurationProvider) {
    return new GetTecnaviaTokenUseCase_Factory(getNativeEEditionUrlUseCaseProvider, subscriptionRepositoryProvider, applicationConfigurationProvider);
  }

  /**
   * Direct construction from resolved values. The order must match GetTecnaviaTokenUseCase's
   * constructor, since two of the parameters are repository-like types that are easy to swap.
   */
  public static GetTecnaviaTokenUseCase newInstance(
      GetNativeEEditionUrlUseCase getNativeEEditionUrlUseCase,
      SubscriptionRepository subscriptionRepository,
      IApplicationConfiguration applicationConfiguration) {
    return new GetTecnaviaTokenUseCase(getNativeEEditionUrlUseCase, subscriptionRepository, applicationConfiguration);
  }
}
