/*
 * Builds ActivityNavigationViewModel for the dependency graph. It holds one provider per
 * constructor argument. get asks each provider for a value in constructor order and hands them to
 * newInstance, which calls the constructor. The two create overloads accept either dagger.internal
 * or javax.inject providers, wrapping the latter with Providers.asDaggerProvider, so both end in
 * the same factory.
 */
package com.alravik.android.news.features.front;

import com.alravik.android.configuration.IConfigurationRepository;
import com.alravik.android.news.features.configuration.AppConfigRepository;
import com.alravik.android.news.features.front.domain.GetBottomBarUseCase;
import com.alravik.android.news.features.front.domain.SelmeMexInitializationUseCase;
import com.alravik.android.news.features.front.utils.BreakingNews;
import com.alravik.android.subscriptions.SubscriptionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Each get call constructs a new view model; the factory keeps no view model of its own.
 */
public final class ActivityNavigationViewModel_Factory implements Factory<ActivityNavigationViewModel> {
  /**
   * The providers are only read in get, so no dependency is resolved until a view model is
   * requested.
   */
  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<IConfigurationRepository> configurationRepositoryProvider;

  private final Provider<BreakingNews> breakingNewsProvider;

  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<GetBottomBarUseCase> getBottomBarUseCaseProvider;

  private final Provider<SelmeMexInitializationUseCase> selmeMexInitializationUseCaseProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public ActivityNavigationViewModel_Factory(
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<IConfigurationRepository> configurationRepositoryProvider,
      Provider<BreakingNews> breakingNewsProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<GetBottomBarUseCase> getBottomBarUseCaseProvider,
      Provider<SelmeMexInitializationUseCase> selmeMexInitializationUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.breakingNewsProvider = breakingNewsProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.getBottomBarUseCaseProvider = getBottomBarUseCaseProvider;
    this.selmeMexInitializationUseCaseProvider = selmeMexInitializationUseCaseProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ActivityNavigationViewModel get() {
    // Each provider's get runs once per call, in parameter order. Whether it returns a shared or a
    // new object depends on how that dependency is bound. The argument order must match
    // newInstance and the view model constructor.
    return newInstance(appConfigRepositoryProvider.get(), configurationRepositoryProvider.get(), breakingNewsProvider.get(), subscriptionRepositoryProvider.get(), getBottomBarUseCaseProvider.get(), selmeMexInitializationUseCaseProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * The overload for javax.inject providers; these are adapted before being stored, so get treats
   * both kinds alike.
   */
  public static ActivityNavigationViewModel_Factory create(
      javax.inject.Provider<AppConfigRepository> appConfigRepositoryProvider,
      javax.inject.Provider<IConfigurationRepository> configurationRepositoryProvider,
      javax.inject.Provider<BreakingNews> breakingNewsProvider,
      javax.inject.Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      javax.inject.Provider<GetBottomBarUseCase> getBottomBarUseCaseProvider,
      javax.inject.Provider<SelmeMexInitializationUseCase> selmeMexInitializationUseCaseProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Wraps each of the seven providers separately, in the same order as the constructor's
    // parameters.
    return new ActivityNavigationViewModel_Factory(Providers.asDaggerProvider(appConfigRepositoryProvider), Providers.asDaggerProvider(configurationRepositoryProvider), Providers.asDaggerProvider(breakingNewsProvider), Providers.asDaggerProvider(subscriptionRepositoryProvider), Providers.asDaggerProvider(getBottomBarUseCaseProvider), Providers.asDaggerProvider(selmeMexInitializationUseCaseProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  /**
   * The overload for dagger.internal providers, which are stored unchanged.
   */
  public static ActivityNavigationViewModel_Factory create(
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<IConfigurationRepository> configurationRepositoryProvider,
      Provider<BreakingNews> breakingNewsProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<GetBottomBarUseCase> getBottomBarUseCaseProvider,
      Provider<SelmeMexInitializationUseCase> selmeMexInitializationUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ActivityNavigationViewModel_Factory(appConfigRepositoryProvider, configurationRepositoryProvider, breakingNewsProvider, subscriptionRepositoryProvider, getBottomBarUseCaseProvider, selmeMexInitializationUseCaseProvider, ioDispatcherProvider);
  }

  /**
   * Lets a caller that already holds all seven dependencies build the view model directly, without
   * any providers.
   */
  public static ActivityNavigationViewModel newInstance(AppConfigRepository appConfigRepository,
      IConfigurationRepository configurationRepository, BreakingNews breakingNews,
      SubscriptionRepository subscriptionRepository, GetBottomBarUseCase getBottomBarUseCase,
      SelmeMexInitializationUseCase selmeMexInitializationUseCase,
      CoroutineDispatcher ioDispatcher) {
    return new ActivityNavigationViewModel(appConfigRepository, configurationRepository, breakingNews, subscriptionRepository, getBottomBarUseCase, selmeMexInitializationUseCase, ioDispatcher);
  }
}
