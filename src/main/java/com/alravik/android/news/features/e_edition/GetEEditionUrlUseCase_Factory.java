/*
 * Builds GetEEditionUrlUseCase from an app config repository and a preferences repository. The
 * object built here is what ENewspaperWebViewHolder_Factory injects into the web view holder. One
 * of the create methods stores both providers, and get resolves them in order before calling
 * newInstance.
 */
package com.alravik.android.news.features.e_edition;

import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.news.features.configuration.AppConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class GetEEditionUrlUseCase_Factory implements Factory<GetEEditionUrlUseCase> {
  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  /**
   * Providers are kept unresolved until get, so building this factory does not touch either
   * repository.
   */
  public GetEEditionUrlUseCase_Factory(Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  /**
   * Each call reads both providers, app config first, and constructs a new use case. Any sharing
   * of the repositories depends on their own bindings.
   */
  @Override
  public GetEEditionUrlUseCase get() {
    return newInstance(appConfigRepositoryProvider.get(), preferencesRepositoryProvider.get());
  }

  /**
   * Each javax.inject provider is wrapped with Providers.asDaggerProvider so both fields hold
   * Dagger providers.
   */
  public static GetEEditionUrlUseCase_Factory create(
      javax.inject.Provider<AppConfigRepository> appConfigRepositoryProvider,
      javax.inject.Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    return new GetEEditionUrlUseCase_Factory(Providers.asDaggerProvider(appConfigRepositoryProvider), Providers.asDaggerProvider(preferencesRepositoryProvider));
  }

  /**
   * Uses the given Dagger providers unchanged.
   */
  public static GetEEditionUrlUseCase_Factory create(
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    return new GetEEditionUrlUseCase_Factory(appConfigRepositoryProvider, preferencesRepositoryProvider);
  }

  /**
   * Passes the two repositories straight to the constructor in the same order, bypassing the
   * providers.
   */
  public static GetEEditionUrlUseCase newInstance(AppConfigRepository appConfigRepository,
      IPreferencesRepository preferencesRepository) {
    return new GetEEditionUrlUseCase(appConfigRepository, preferencesRepository);
  }
}
