/*
 * Builds FormerPrintOnboardingViewModel from six dependency providers. Each get call asks every
 * provider for a value and passes the values in a fixed order to newInstance, so whether
 * dependencies are shared between view models depends on how those providers are scoped. The two
 * create overloads differ only in the provider type they accept: one wraps javax.inject providers
 * with Providers.asDaggerProvider, and the other stores Dagger providers directly.
 */
package com.alravik.android.news.features.onboarding;

import com.alravik.android.configuration.IConfigurationRepository;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.news.features.onboarding.FormerPrintUserMigration.FormerPrintOnboardingViewModel;
import com.alravik.android.news.features.onboarding.FormerPrintUserMigration.GetOnboardingUiDataModelUseCase;
import com.alravik.android.subscriptions.LaunchLoginUseCase;
import com.alravik.android.subscriptions.data.GupLocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Serves as the creation step for the view model that the Hilt modules below bind under its class
 * key.
 */
public final class FormerPrintUserMigration_FormerPrintOnboardingViewModel_Factory implements Factory<FormerPrintOnboardingViewModel> {
  /**
   * The providers are stored without being resolved; no dependency is obtained until get is
   * called.
   */
  private final Provider<IConfigurationRepository> configurationRepositoryProvider;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<GupLocalDataSource> gupLocalDataSourceProvider;

  private final Provider<LaunchLoginUseCase> loginUseCaseProvider;

  private final Provider<IAnalyticsService> analyticsServiceProvider;

  private final Provider<GetOnboardingUiDataModelUseCase> uiDataModelUseCaseProvider;

  public FormerPrintUserMigration_FormerPrintOnboardingViewModel_Factory(
      Provider<IConfigurationRepository> configurationRepositoryProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<GupLocalDataSource> gupLocalDataSourceProvider,
      Provider<LaunchLoginUseCase> loginUseCaseProvider,
      Provider<IAnalyticsService> analyticsServiceProvider,
      Provider<GetOnboardingUiDataModelUseCase> uiDataModelUseCaseProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.gupLocalDataSourceProvider = gupLocalDataSourceProvider;
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.uiDataModelUseCaseProvider = uiDataModelUseCaseProvider;
  }

  @Override
  public FormerPrintOnboardingViewModel get() {
    // The argument order must match newInstance and the view model constructor, since several
    // parameters differ only by type.
    return newInstance(configurationRepositoryProvider.get(), preferencesRepositoryProvider.get(), gupLocalDataSourceProvider.get(), loginUseCaseProvider.get(), analyticsServiceProvider.get(), uiDataModelUseCaseProvider.get());
  }

  /**
   * For callers that hold javax.inject providers; each one is wrapped before being stored.
   */
  public static FormerPrintUserMigration_FormerPrintOnboardingViewModel_Factory create(
      javax.inject.Provider<IConfigurationRepository> configurationRepositoryProvider,
      javax.inject.Provider<IPreferencesRepository> preferencesRepositoryProvider,
      javax.inject.Provider<GupLocalDataSource> gupLocalDataSourceProvider,
      javax.inject.Provider<LaunchLoginUseCase> loginUseCaseProvider,
      javax.inject.Provider<IAnalyticsService> analyticsServiceProvider,
      javax.inject.Provider<GetOnboardingUiDataModelUseCase> uiDataModelUseCaseProvider) {
    return new FormerPrintUserMigration_FormerPrintOnboardingViewModel_Factory(Providers.asDaggerProvider(configurationRepositoryProvider), Providers.asDaggerProvider(preferencesRepositoryProvider), Providers.asDaggerProvider(gupLocalDataSourceProvider), Providers.asDaggerProvider(loginUseCaseProvider), Providers.asDaggerProvider(analyticsServiceProvider), Providers.asDaggerProvider(uiDataModelUseCaseProvider));
  }

  /**
   * For callers that already hold dagger.internal providers; they are stored unchanged.
   */
  public static FormerPrintUserMigration_FormerPrintOnboardingViewModel_Factory create(
      Provider<IConfigurationRepository> configurationRepositoryProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<GupLocalDataSource> gupLocalDataSourceProvider,
      Provider<LaunchLoginUseCase> loginUseCaseProvider,
      Provider<IAnalyticsService> analyticsServiceProvider,
      Provider<GetOnboardingUiDataModelUseCase> uiDataModelUseCaseProvider) {
    return new FormerPrintUserMigration_FormerPrintOnboardingViewModel_Factory(configurationRepositoryProvider, preferencesRepositoryProvider, gupLocalDataSourceProvider, loginUseCaseProvider, analyticsServiceProvider, uiDataModelUseCaseProvider);
  }

  /**
   * Static, so code that already holds resolved dependencies can build the view model without a
   * factory instance.
   */
  public static FormerPrintOnboardingViewModel newInstance(
      IConfigurationRepository configurationRepository, IPreferencesRepository preferencesRepository,
      GupLocalDataSource gupLocalDataSource, LaunchLoginUseCase loginUseCase,
      IAnalyticsService analyticsService, GetOnboardingUiDataModelUseCase uiDataModelUseCase) {
    return new FormerPrintOnboardingViewModel(configurationRepository, preferencesRepository, gupLocalDataSource, loginUseCase, analyticsService, uiDataModelUseCase);
  }
}
