/*
 * Builds RibbonViewModel instances from three dependencies: the app configuration repository, the
 * ribbon data use case and the analytics service. One provider is kept per dependency; get
 * resolves all three at call time and hands them, in constructor order, to newInstance, which
 * calls the constructor directly. The create overloads accept either Dagger or javax.inject
 * providers, wrapping the latter with Providers.asDaggerProvider so every stored field is a Dagger
 * provider.
 */
package com.alravik.android.news.features.base.view;

import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.news.features.configuration.AppConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class RibbonViewModel_Factory implements Factory<RibbonViewModel> {
  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<GetRibbonDataUseCase> getRibbonDataUseCaseProvider;

  private final Provider<IAnalyticsService> analyticsServiceProvider;

  public RibbonViewModel_Factory(Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<GetRibbonDataUseCase> getRibbonDataUseCaseProvider,
      Provider<IAnalyticsService> analyticsServiceProvider) {
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.getRibbonDataUseCaseProvider = getRibbonDataUseCaseProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  @Override
  public RibbonViewModel get() {
    // A new RibbonViewModel is built on every call; the three provider lookups run left to right
    // before the constructor runs.
    return newInstance(appConfigRepositoryProvider.get(), getRibbonDataUseCaseProvider.get(), analyticsServiceProvider.get());
  }

  public static RibbonViewModel_Factory create(
      javax.inject.Provider<AppConfigRepository> appConfigRepositoryProvider,
      javax.inject.Provider<GetRibbonDataUseCase> getRibbonDataUseCaseProvider,
      javax.inject.Provider<IAnalyticsService> analyticsServiceProvider) {
    return new RibbonViewModel_Factory(Providers.asDaggerProvider(appConfigRepositoryProvider),
        Providers.asDaggerProvider(getRibbonDataUseCaseProvider),
        Providers.asDaggerProvider(analyticsServiceProvider));
  }

  public static RibbonViewModel_Factory create(
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<GetRibbonDataUseCase> getRibbonDataUseCaseProvider,
      Provider<IAnalyticsService> analyticsServiceProvider) {
    return new RibbonViewModel_Factory(appConfigRepositoryProvider, getRibbonDataUseCaseProvider, analyticsServiceProvider);
  }

  /**
   * Lets a caller that already holds the three dependencies build the view model without
   * providers; the argument order must match the RibbonViewModel constructor.
   */
  public static RibbonViewModel newInstance(AppConfigRepository appConfigRepository,
      GetRibbonDataUseCase getRibbonDataUseCase, IAnalyticsService analyticsService) {
    return new RibbonViewModel(appConfigRepository, getRibbonDataUseCase, analyticsService);
  }
}
