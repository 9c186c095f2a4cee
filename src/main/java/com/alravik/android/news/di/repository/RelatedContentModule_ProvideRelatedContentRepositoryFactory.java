/*
 * Builds a RelatedContentRepository by passing a RelatedIdsRemoteSource and an IApiEnvironment to
 * RelatedContentModule.provideRelatedContentRepository. The factory keeps the module and two
 * providers. Each get() call pulls one value from each provider, remote source first, and passes
 * both to the static provide method. That method rejects a null result. The two create overloads
 * accept either javax.inject or Dagger providers.
 */
package com.alravik.android.news.di.repository;

import com.alravik.android.euclid_repository.IApiEnvironment;
import com.alravik.android.euclid_repository.parsely.related.RelatedContentRepository;
import com.alravik.android.euclid_repository.parsely.related.RelatedIdsRemoteSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class RelatedContentModule_ProvideRelatedContentRepositoryFactory implements Factory<RelatedContentRepository> {
  private final RelatedContentModule module;

  private final Provider<RelatedIdsRemoteSource> remoteSourceProvider;

  private final Provider<IApiEnvironment> environmentInfoProvider;

  public RelatedContentModule_ProvideRelatedContentRepositoryFactory(RelatedContentModule module,
      Provider<RelatedIdsRemoteSource> remoteSourceProvider,
      Provider<IApiEnvironment> environmentInfoProvider) {
    this.module = module;
    this.remoteSourceProvider = remoteSourceProvider;
    this.environmentInfoProvider = environmentInfoProvider;
  }

  @Override
  public RelatedContentRepository get() {
    // No instance is cached, so every call asks the module again. Reusing one repository across
    // calls has to come from whatever wraps this factory.
    return provideRelatedContentRepository(module, remoteSourceProvider.get(), environmentInfoProvider.get());
  }

  public static RelatedContentModule_ProvideRelatedContentRepositoryFactory create(
      RelatedContentModule module, javax.inject.Provider<RelatedIdsRemoteSource> remoteSourceProvider,
      javax.inject.Provider<IApiEnvironment> environmentInfoProvider) {
    // Wraps each javax.inject provider as a Dagger provider so both fields share one type. The
    // result behaves the same as the other overload.
    return new RelatedContentModule_ProvideRelatedContentRepositoryFactory(module, Providers.asDaggerProvider(remoteSourceProvider), Providers.asDaggerProvider(environmentInfoProvider));
  }

  public static RelatedContentModule_ProvideRelatedContentRepositoryFactory create(
      RelatedContentModule module, Provider<RelatedIdsRemoteSource> remoteSourceProvider,
      Provider<IApiEnvironment> environmentInfoProvider) {
    return new RelatedContentModule_ProvideRelatedContentRepositoryFactory(module, remoteSourceProvider, environmentInfoProvider);
  }

  public static RelatedContentRepository provideRelatedContentRepository(RelatedContentModule module,
      RelatedIdsRemoteSource remoteSource, IApiEnvironment environmentInfo) {
    // If the module method returns null, this throws a NullPointerException instead of handing
    // null to the caller.
    return Preconditions.checkNotNullFromProvides(module.provideRelatedContentRepository(remoteSource, environmentInfo));
  }
}
