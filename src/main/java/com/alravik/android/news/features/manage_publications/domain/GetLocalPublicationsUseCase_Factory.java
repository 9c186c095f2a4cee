/*
 * Supplies GetLocalPublicationsUseCase instances to Dagger. Each one is built from an
 * IPublicationRepository and a GetLocalPublicationsLimitUseCase, both taken from providers. The
 * limit use case in turn needs a configuration repository, as its own factory's newInstance shows,
 * so resolving this factory also resolves that dependency.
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
public final class GetLocalPublicationsUseCase_Factory implements Factory<GetLocalPublicationsUseCase> {
  private final Provider<IPublicationRepository> publicationRepositoryProvider;

  // Each get obtains a limit use case from here; whether it is new or shared depends on how this
  // provider is bound.
  private final Provider<GetLocalPublicationsLimitUseCase> limitUseCaseProvider;

  public GetLocalPublicationsUseCase_Factory(
      Provider<IPublicationRepository> publicationRepositoryProvider,
      Provider<GetLocalPublicationsLimitUseCase> limitUseCaseProvider) {
    this.publicationRepositoryProvider = publicationRepositoryProvider;
    this.limitUseCaseProvider = limitUseCaseProvider;
  }

  @Override
  public GetLocalPublicationsUseCase get() {
    // The repository is requested before the limit use case, and a new use case is constructed on
    // every call.
    return newInstance(publicationRepositoryProvider.get(), limitUseCaseProvider.get());
  }

  public static GetLocalPublicationsUseCase_Factory create(
      javax.inject.Provider<IPublicationRepository> publicationRepositoryProvider,
      javax.inject.Provider<GetLocalPublicationsLimitUseCase> limitUseCaseProvider) {
    // Wraps both javax.inject providers so the factory only ever stores dagger.internal.Provider
    // values; the argument order must match the constructor.
    return new GetLocalPublicationsUseCase_Factory(Providers.asDaggerProvider(publicationRepositoryProvider), Providers.asDaggerProvider(limitUseCaseProvider));
  }

  public static GetLocalPublicationsUseCase_Factory create(
      Provider<IPublicationRepository> publicationRepositoryProvider,
      Provider<GetLocalPublicationsLimitUseCase> limitUseCaseProvider) {
    return new GetLocalPublicationsUseCase_Factory(publicationRepositoryProvider, limitUseCaseProvider);
  }

  // Static so that a caller already holding both dependencies can build the use case directly; the
  // arguments go to the constructor in the same order.
  public static GetLocalPublicationsUseCase newInstance(
      IPublicationRepository publicationRepository,
      GetLocalPublicationsLimitUseCase limitUseCase) {
    return new GetLocalPublicationsUseCase(publicationRepository, limitUseCase);
  }
}
