/*
 * Builds an AppConfigTasks from four providers: a Criteo wrapper, a GUP repository, a publication
 * repository and a user base URL use case. The factory keeps the providers rather than their
 * values, so each dependency is resolved only when get() runs, and every get() call constructs a
 * new AppConfigTasks through newInstance. The two create overloads differ only in whether the
 * providers arrive as javax.inject or Dagger providers.
 */
package com.alravik.android.news.features.configuration;

import com.alravik.android.ads.CriteoWrapper;
import com.alravik.android.news.features.manage_publications.data.IPublicationRepository;
import com.alravik.android.subscriptions.domain.BuildUserBaseUrlUseCase;
import com.alravik.android.subscriptions.domain.GupRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppConfigTasks_Factory implements Factory<AppConfigTasks> {
  // Providers are held rather than values, so what each returns is fetched at every get() and not
  // when the factory is built.
  private final Provider<CriteoWrapper> criteoWrapperProvider;

  private final Provider<GupRepository> gupRepositoryProvider;

  private final Provider<IPublicationRepository> publicationRepositoryProvider;

  private final Provider<BuildUserBaseUrlUseCase> buildUserBaseUrlUseCaseProvider;

  public AppConfigTasks_Factory(Provider<CriteoWrapper> criteoWrapperProvider,
      Provider<GupRepository> gupRepositoryProvider,
      Provider<IPublicationRepository> publicationRepositoryProvider,
      Provider<BuildUserBaseUrlUseCase> buildUserBaseUrlUseCaseProvider) {
    this.criteoWrapperProvider = criteoWrapperProvider;
    this.gupRepositoryProvider = gupRepositoryProvider;
    this.publicationRepositoryProvider = publicationRepositoryProvider;
    this.buildUserBaseUrlUseCaseProvider = buildUserBaseUrlUseCaseProvider;
  }

  @Override
  public AppConfigTasks get() {
    // Calls the providers in the same order as the AppConfigTasks constructor parameters; if any
    // of them throws, no AppConfigTasks is built.
    return newInstance(criteoWrapperProvider.get(), gupRepositoryProvider.get(), publicationRepositoryProvider.get(), buildUserBaseUrlUseCaseProvider.get());
  }

  public static AppConfigTasks_Factory create(
      javax.inject.Provider<CriteoWrapper> criteoWrapperProvider,
      javax.inject.Provider<GupRepository> gupRepositoryProvider,
      javax.inject.Provider<IPublicationRepository> publicationRepositoryProvider,
      javax.inject.Provider<BuildUserBaseUrlUseCase> buildUserBaseUrlUseCaseProvider) {
    // Each javax.inject provider is adapted with Providers.asDaggerProvider so it fits the Dagger
    // Provider fields.
    return new AppConfigTasks_Factory(Providers.asDaggerProvider(criteoWrapperProvider), Providers.asDaggerProvider(gupRepositoryProvider), Providers.asDaggerProvider(publicationRepositoryProvider), Providers.asDaggerProvider(buildUserBaseUrlUseCaseProvider));
  }

  public static AppConfigTasks_Factory create(Provider<CriteoWrapper> criteoWrapperProvider,
      Provider<GupRepository> gupRepositoryProvider,
      Provider<IPublicationRepository> publicationRepositoryProvider,
      Provider<BuildUserBaseUrlUseCase> buildUserBaseUrlUseCaseProvider) {
    return new AppConfigTasks_Factory(criteoWrapperProvider, gupRepositoryProvider, publicationRepositoryProvider, buildUserBaseUrlUseCaseProvider);
  }

  public static AppConfigTasks newInstance(CriteoWrapper criteoWrapper,
      GupRepository gupRepository, IPublicationRepository publicationRepository,
      BuildUserBaseUrlUseCase buildUserBaseUrlUseCase) {
    // Builds directly from ready values, so it can be used without any provider.
    return new AppConfigTasks(criteoWrapper, gupRepository, publicationRepository, buildUserBaseUrlUseCase);
  }
}
