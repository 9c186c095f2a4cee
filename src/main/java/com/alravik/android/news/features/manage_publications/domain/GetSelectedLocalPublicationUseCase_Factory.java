/*
 * Supplies GetSelectedLocalPublicationUseCase instances to Dagger. Each one is built from an
 * IPublicationRepository and a GetLocalPublicationsUseCase, both taken from providers. That second
 * dependency needs its own repository and a limit use case, so a single get here can resolve a
 * chain of three use cases that may each receive a repository.
 */
package com.alravik.android.news.features.manage_publications.domain;

import com.alravik.android.news.features.manage_publications.data.IPublicationRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetSelectedLocalPublicationUseCase_Factory implements Factory<GetSelectedLocalPublicationUseCase> {
  private final Provider<IPublicationRepository> publicationRepositoryProvider;

  // Each get obtains a list use case from here; whether it shares its repository with the field
  // above depends on how both providers are bound.
  private final Provider<GetLocalPublicationsUseCase> publicationUseCaseProvider;

  public GetSelectedLocalPublicationUseCase_Factory(
      Provider<IPublicationRepository> publicationRepositoryProvider,
      Provider<GetLocalPublicationsUseCase> publicationUseCaseProvider) {
    this.publicationRepositoryProvider = publicationRepositoryProvider;
    this.publicationUseCaseProvider = publicationUseCaseProvider;
  }

  @Override
  public GetSelectedLocalPublicationUseCase get() {
    // The repository is requested first, then the list use case, and a new selected-publication
    // use case is built on every call.
    return newInstance(publicationRepositoryProvider.get(), publicationUseCaseProvider.get());
  }

  public static GetSelectedLocalPublicationUseCase_Factory create(
      javax.inject.Provider<IPublicationRepository> publicationRepositoryProvider,
      javax.inject.Provider<GetLocalPublicationsUseCase> publicationUseCaseProvider) {
    // Wraps both javax.inject providers so the factory only ever stores dagger.internal.Provider
    // values.
    return new GetSelectedLocalPublicationUseCase_Factory(Providers.asDaggerProvider(publicationRepositoryProvider), Providers.asDaggerProvider(publicationUseCaseProvider));
  }

  public static GetSelectedLocalPublicationUseCase_Factory create(
      Provider<IPublicationRepository> publicationRepositoryProvider,
      Provider<GetLocalPublicationsUseCase> publicationUseCaseProvider) {
    return new GetSelectedLocalPublicationUseCase_Factory(publicationRepositoryProvider, publicationUseCaseProvider);
  }

  // Static so that a caller holding both dependencies can build the use case without providers;
  // the argument order matches the constructor.
  public static GetSelectedLocalPublicationUseCase newInstance(
      IPublicationRepository publicationRepository,
      GetLocalPublicationsUseCase publicationUseCase) {
    return new GetSelectedLocalPublicationUseCase(publicationRepository, publicationUseCase);
  }
}
