/*
 * Fills the four @Inject fields of a LocalFrontRibbon. It keeps one Provider per field, and
 * injectMembers calls get on each provider and assigns the result through a static method, in
 * declaration order. Two create factories accept either Dagger's internal providers or
 * javax.inject providers; the javax ones are wrapped by Providers.asDaggerProvider. The static
 * methods write the fields directly, which works because they are package-private and this class
 * is in the same package.
 */
package com.alravik.android.news.features.base.view;

import com.alravik.android.news.features.manage_publications.data.IPublicationRepository;
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsLimitUseCase;
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsUseCase;
import com.alravik.android.news.features.manage_publications.domain.GetSelectedLocalPublicationUseCase;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LocalFrontRibbon_MembersInjector implements MembersInjector<LocalFrontRibbon> {
  // Each provider supplies exactly one field; whether get returns a new or a shared object depends
  // on how that binding is scoped.
  private final Provider<IPublicationRepository> publicationRepositoryProvider;

  private final Provider<GetLocalPublicationsUseCase> publicationsUseCaseProvider;

  private final Provider<GetLocalPublicationsLimitUseCase> publicationsLimitUseCaseProvider;

  private final Provider<GetSelectedLocalPublicationUseCase> selectedLocalPublicationUseCaseProvider;

  public LocalFrontRibbon_MembersInjector(
      Provider<IPublicationRepository> publicationRepositoryProvider,
      Provider<GetLocalPublicationsUseCase> publicationsUseCaseProvider,
      Provider<GetLocalPublicationsLimitUseCase> publicationsLimitUseCaseProvider,
      Provider<GetSelectedLocalPublicationUseCase> selectedLocalPublicationUseCaseProvider) {
    this.publicationRepositoryProvider = publicationRepositoryProvider;
    this.publicationsUseCaseProvider = publicationsUseCaseProvider;
    this.publicationsLimitUseCaseProvider = publicationsLimitUseCaseProvider;
    this.selectedLocalPublicationUseCaseProvider = selectedLocalPublicationUseCaseProvider;
  }

  // Takes Dagger's internal providers as they are.
  public static MembersInjector<LocalFrontRibbon> create(
      Provider<IPublicationRepository> publicationRepositoryProvider,
      Provider<GetLocalPublicationsUseCase> publicationsUseCaseProvider,
      Provider<GetLocalPublicationsLimitUseCase> publicationsLimitUseCaseProvider,
      Provider<GetSelectedLocalPublicationUseCase> selectedLocalPublicationUseCaseProvider) {
    return new LocalFrontRibbon_MembersInjector(publicationRepositoryProvider, publicationsUseCaseProvider, publicationsLimitUseCaseProvider, selectedLocalPublicationUseCaseProvider);
  }

  // Adapts javax.inject providers so that both factories build the same injector.
  public static MembersInjector<LocalFrontRibbon> create(
      javax.inject.Provider<IPublicationRepository> publicationRepositoryProvider,
      javax.inject.Provider<GetLocalPublicationsUseCase> publicationsUseCaseProvider,
      javax.inject.Provider<GetLocalPublicationsLimitUseCase> publicationsLimitUseCaseProvider,
      javax.inject.Provider<GetSelectedLocalPublicationUseCase> selectedLocalPublicationUseCaseProvider) {
    return new LocalFrontRibbon_MembersInjector(Providers.asDaggerProvider(publicationRepositoryProvider), Providers.asDaggerProvider(publicationsUseCaseProvider), Providers.asDaggerProvider(publicationsLimitUseCaseProvider), Providers.asDaggerProvider(selectedLocalPublicationUseCaseProvider));
  }

  // Resolves every dependency at injection time rather than at construction, so a provider that
  // fails to create its object throws from here.
  @Override
  public void injectMembers(LocalFrontRibbon instance) {
    injectPublicationRepository(instance, publicationRepositoryProvider.get());
    injectPublicationsUseCase(instance, publicationsUseCaseProvider.get());
    injectPublicationsLimitUseCase(instance, publicationsLimitUseCaseProvider.get());
    injectSelectedLocalPublicationUseCase(instance, selectedLocalPublicationUseCaseProvider.get());
  }

  // Also callable on its own to set a single field, for example from a test.
  public static void injectPublicationRepository(LocalFrontRibbon instance,
      IPublicationRepository publicationRepository) {
    instance.publicationRepository = publicationRepository;
  }

  public static void injectPublicationsUseCase(LocalFrontRibbon instance,
      GetLocalPublicationsUseCase publicationsUseCase) {
    instance.publicationsUseCase = publicationsUseCase;
  }

  public static void injectPublicationsLimitUseCase(LocalFrontRibbon instance,
      GetLocalPublicationsLimitUseCase publicationsLimitUseCase) {
    instance.publicationsLimitUseCase = publicationsLimitUseCase;
  }

  public static void injectSelectedLocalPublicationUseCase(LocalFrontRibbon instance,
      GetSelectedLocalPublicationUseCase selectedLocalPublicationUseCase) {
    instance.selectedLocalPublicationUseCase = selectedLocalPublicationUseCase;
  }
}
