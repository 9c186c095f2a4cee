/*
 * Builds ENewspaperWebViewHolder from a subscription repository, GetEEditionUrlUseCase and an
 * Android Context. GetEEditionUrlUseCase_Factory produces that use case. The holder built here is
 * one of the dependencies EEditionViewModel_Factory passes to the view model. One of the create
 * methods stores the providers, then get resolves all three and hands them to newInstance.
 */
package com.alravik.android.news.features.e_edition;

import android.content.Context;

import com.alravik.android.subscriptions.SubscriptionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ENewspaperWebViewHolder_Factory implements Factory<ENewspaperWebViewHolder> {
  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<GetEEditionUrlUseCase> getEEditionUrlUseCaseProvider;

  /**
   * Which Context arrives here, application or another, depends on the binding chosen elsewhere in
   * the component.
   */
  private final Provider<Context> contextProvider;

  public ENewspaperWebViewHolder_Factory(
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<GetEEditionUrlUseCase> getEEditionUrlUseCaseProvider,
      Provider<Context> contextProvider) {
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.getEEditionUrlUseCaseProvider = getEEditionUrlUseCaseProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Resolves the providers left to right: subscription repository, then URL use case, then
   * context. Resolving the use case provider in turn reads the app config and preferences
   * repositories.
   */
  @Override
  public ENewspaperWebViewHolder get() {
    return newInstance(subscriptionRepositoryProvider.get(), getEEditionUrlUseCaseProvider.get(), contextProvider.get());
  }

  /**
   * Wraps javax.inject providers with Providers.asDaggerProvider so the stored fields share one
   * type.
   */
  public static ENewspaperWebViewHolder_Factory create(
      javax.inject.Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      javax.inject.Provider<GetEEditionUrlUseCase> getEEditionUrlUseCaseProvider,
      javax.inject.Provider<Context> contextProvider) {
    return new ENewspaperWebViewHolder_Factory(Providers.asDaggerProvider(subscriptionRepositoryProvider), Providers.asDaggerProvider(getEEditionUrlUseCaseProvider), Providers.asDaggerProvider(contextProvider));
  }

  /**
   * Takes Dagger providers as they are, without wrapping.
   */
  public static ENewspaperWebViewHolder_Factory create(
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<GetEEditionUrlUseCase> getEEditionUrlUseCaseProvider,
      Provider<Context> contextProvider) {
    return new ENewspaperWebViewHolder_Factory(subscriptionRepositoryProvider, getEEditionUrlUseCaseProvider, contextProvider);
  }

  /**
   * Direct construction for callers with resolved values. The argument order must match
   * ENewspaperWebViewHolder's constructor.
   */
  public static ENewspaperWebViewHolder newInstance(
      SubscriptionRepository subscriptionRepository,
      GetEEditionUrlUseCase getEEditionUrlUseCase, Context context) {
    return new ENewspaperWebViewHolder(subscriptionRepository, getEEditionUrlUseCase, context);
  }
}
