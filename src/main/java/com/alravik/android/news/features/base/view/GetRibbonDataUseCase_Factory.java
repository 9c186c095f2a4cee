/*
 * Dagger factory that builds GetRibbonDataUseCase from three providers. get() asks each provider
 * for a value and passes the results to newInstance in the order app config, nav config, section
 * enum use case. One create overload adapts javax.inject providers to Dagger's Provider type, and
 * the other takes Dagger providers directly. newInstance builds the use case from ready instances
 * without any providers.
 */
package com.alravik.android.news.features.base.view;

import com.alravik.android.news.features.base.GetSectionEnumUseCase;
import com.alravik.android.news.features.configuration.AppConfigRepository;
import com.alravik.android.news.features.configuration.NavConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetRibbonDataUseCase_Factory implements Factory<GetRibbonDataUseCase> {
  // Providers are stored rather than resolved, so dependencies are fetched only when get() runs.
  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<NavConfigRepository> navConfigRepositoryProvider;

  private final Provider<GetSectionEnumUseCase> getSectionEnumUseCaseProvider;

  public GetRibbonDataUseCase_Factory(
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<NavConfigRepository> navConfigRepositoryProvider,
      Provider<GetSectionEnumUseCase> getSectionEnumUseCaseProvider) {
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.navConfigRepositoryProvider = navConfigRepositoryProvider;
    this.getSectionEnumUseCaseProvider = getSectionEnumUseCaseProvider;
  }

  @Override
  public GetRibbonDataUseCase get() {
    // Each call queries every provider again. Whether the same instance comes back depends on that
    // provider's scope.
    return newInstance(appConfigRepositoryProvider.get(), navConfigRepositoryProvider.get(), getSectionEnumUseCaseProvider.get());
  }

  public static GetRibbonDataUseCase_Factory create(
      javax.inject.Provider<AppConfigRepository> appConfigRepositoryProvider,
      javax.inject.Provider<NavConfigRepository> navConfigRepositoryProvider,
      javax.inject.Provider<GetSectionEnumUseCase> getSectionEnumUseCaseProvider) {
    // Each javax.inject provider is wrapped by Providers.asDaggerProvider so it fits the
    // constructor.
    return new GetRibbonDataUseCase_Factory(Providers.asDaggerProvider(appConfigRepositoryProvider), Providers.asDaggerProvider(navConfigRepositoryProvider), Providers.asDaggerProvider(getSectionEnumUseCaseProvider));
  }

  public static GetRibbonDataUseCase_Factory create(
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<NavConfigRepository> navConfigRepositoryProvider,
      Provider<GetSectionEnumUseCase> getSectionEnumUseCaseProvider) {
    return new GetRibbonDataUseCase_Factory(appConfigRepositoryProvider, navConfigRepositoryProvider, getSectionEnumUseCaseProvider);
  }

  // Argument order must match the GetRibbonDataUseCase constructor.
  public static GetRibbonDataUseCase newInstance(AppConfigRepository appConfigRepository,
      NavConfigRepository navConfigRepository, GetSectionEnumUseCase getSectionEnumUseCase) {
    return new GetRibbonDataUseCase(appConfigRepository, navConfigRepository, getSectionEnumUseCase);
  }
}
