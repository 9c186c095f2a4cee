/*
 * Builds EEditionViewModel from nine Dagger providers. Two of these dependencies are products of
 * other factories in this package. GetTecnaviaBuildPropsUseCase is built from the resources and
 * token use cases, and the token one from GetNativeEEditionUrlUseCase. ENewspaperWebViewHolder is
 * built from GetEEditionUrlUseCase. One of the create methods stores the providers, and get
 * resolves them all and passes the values to newInstance, which calls the constructor. Hilt
 * reaches this factory through the ViewModel map bound in EEditionViewModel_HiltModules.
 */
package com.alravik.android.news.features.e_edition;

import android.app.Application;

import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.subscriptions.LaunchLoginUseCase;
import com.alravik.android.subscriptions.LaunchRestorePurchaseUseCase;
import com.alravik.android.subscriptions.SubscriptionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Holds providers rather than values, so nothing is resolved until get is called.
 */
public final class EEditionViewModel_Factory implements Factory<EEditionViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<IAnalyticsService> iAnalyticsServiceProvider;

  private final Provider<LaunchLoginUseCase> launchLoginUseCaseProvider;

  private final Provider<LaunchRestorePurchaseUseCase> launchRestorePurchaseUseCaseProvider;

  /**
   * Resolving this provider pulls in the resources and token use cases, and through the token one
   * the native URL use case.
   */
  private final Provider<GetTecnaviaBuildPropsUseCase> getTecnaviaBuildPropsUseCaseProvider;

  /**
   * Resolving this provider pulls in GetEEditionUrlUseCase and the application context.
   */
  private final Provider<ENewspaperWebViewHolder> webViewHolderProvider;

  /**
   * Whatever dispatcher is bound for CoroutineDispatcher is handed to the view model; which one is
   * chosen depends on that binding.
   */
  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public EEditionViewModel_Factory(Provider<Application> applicationProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<IAnalyticsService> iAnalyticsServiceProvider,
      Provider<LaunchLoginUseCase> launchLoginUseCaseProvider,
      Provider<LaunchRestorePurchaseUseCase> launchRestorePurchaseUseCaseProvider,
      Provider<GetTecnaviaBuildPropsUseCase> getTecnaviaBuildPropsUseCaseProvider,
      Provider<ENewspaperWebViewHolder> webViewHolderProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    // Stores each provider unchanged; field order matches the constructor parameter order used by
    // get and newInstance.
    this.applicationProvider = applicationProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.iAnalyticsServiceProvider = iAnalyticsServiceProvider;
    this.launchLoginUseCaseProvider = launchLoginUseCaseProvider;
    this.launchRestorePurchaseUseCaseProvider = launchRestorePurchaseUseCaseProvider;
    this.getTecnaviaBuildPropsUseCaseProvider = getTecnaviaBuildPropsUseCaseProvider;
    this.webViewHolderProvider = webViewHolderProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  /**
   * Java evaluates arguments left to right, so the providers are resolved in the order listed,
   * application first and dispatcher last. If one throws, the ones after it are never asked.
   * Whether each call gives a fresh object or a shared one depends on how that type is bound in
   * the component.
   */
  @Override
  public EEditionViewModel get() {
    return newInstance(applicationProvider.get(), preferencesRepositoryProvider.get(), subscriptionRepositoryProvider.get(), iAnalyticsServiceProvider.get(), launchLoginUseCaseProvider.get(), launchRestorePurchaseUseCaseProvider.get(), getTecnaviaBuildPropsUseCaseProvider.get(), webViewHolderProvider.get(), defaultDispatcherProvider.get());
  }

  /**
   * Entry point for javax.inject providers. Each of the nine is wrapped with
   * Providers.asDaggerProvider so the fields all hold dagger.internal.Provider instances.
   */
  public static EEditionViewModel_Factory create(
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<IPreferencesRepository> preferencesRepositoryProvider,
      javax.inject.Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      javax.inject.Provider<IAnalyticsService> iAnalyticsServiceProvider,
      javax.inject.Provider<LaunchLoginUseCase> launchLoginUseCaseProvider,
      javax.inject.Provider<LaunchRestorePurchaseUseCase> launchRestorePurchaseUseCaseProvider,
      javax.inject.Provider<GetTecnaviaBuildPropsUseCase> getTecnaviaBuildPropsUseCaseProvider,
      javax.inject.Provider<ENewspaperWebViewHolder> webViewHolderProvider,
      javax.inject.Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new EEditionViewModel_Factory(Providers.asDaggerProvider(applicationProvider), Providers.asDaggerProvider(preferencesRepositoryProvider), Providers.asDaggerProvider(subscriptionRepositoryProvider), Providers.asDaggerProvider(iAnalyticsServiceProvider), Providers.asDaggerProvider(launchLoginUseCaseProvider), Providers.asDaggerProvider(launchRestorePurchaseUseCaseProvider), Providers.asDaggerProvider(getTecnaviaBuildPropsUseCaseProvider), Providers.asDaggerProvider(webViewHolderProvider), Providers.asDaggerProvider(defaultDispatcherProvider));
  }

  /**
   * Overload for callers that already hold Dagger providers. They are stored as given, with no
   * wrapping.
   */
  public static EEditionViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<IAnalyticsService> iAnalyticsServiceProvider,
      Provider<LaunchLoginUseCase> launchLoginUseCaseProvider,
      Provider<LaunchRestorePurchaseUseCase> launchRestorePurchaseUseCaseProvider,
      Provider<GetTecnaviaBuildPropsUseCase> getTecnaviaBuildPropsUseCaseProvider,
      Provider<ENewspaperWebViewHolder> webViewHolderProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new EEditionViewModel_Factory(applicationProvider, preferencesRepositoryProvider, subscriptionRepositoryProvider, iAnalyticsServiceProvider, launchLoginUseCaseProvider, launchRestorePurchaseUseCaseProvider, getTecnaviaBuildPropsUseCaseProvider, webViewHolderProvider, defaultDispatcherProvider);
  }

  /**
   * Lets callers that already hold resolved dependencies skip the providers. The arguments are
   * passed positionally, so swapping two of the same type would still compile but wire them
   * wrongly.
   */
  public static EEditionViewModel newInstance(Application application,
      IPreferencesRepository preferencesRepository,
      SubscriptionRepository subscriptionRepository, IAnalyticsService iAnalyticsService,
      LaunchLoginUseCase launchLoginUseCase,
      LaunchRestorePurchaseUseCase launchRestorePurchaseUseCase,
      GetTecnaviaBuildPropsUseCase getTecnaviaBuildPropsUseCase,
      ENewspaperWebViewHolder webViewHolder, CoroutineDispatcher defaultDispatcher) {
    return new EEditionViewModel(application, preferencesRepository, subscriptionRepository, iAnalyticsService, launchLoginUseCase, launchRestorePurchaseUseCase, getTecnaviaBuildPropsUseCase, webViewHolder, defaultDispatcher);
  }
}
