/*
 * Builds a RelatedIdsRemoteSource by passing a ParseLyApi and a ParseLyItemRemoteMapper to
 * RelatedContentModule.provideRelatedIdsRemoteSource. The module and both providers are fixed at
 * construction. Every get() call reads the API provider first, then the mapper provider, and
 * passes the module result through a null check. Its output is the input that
 * RelatedContentModule_ProvideRelatedContentRepositoryFactory expects for its remote source.
 */
package com.alravik.android.news.di.repository;

import com.alravik.android.euclid_repository.parsely.base.remote.ParseLyApi;
import com.alravik.android.euclid_repository.parsely.base.remote.ParseLyItemRemoteMapper;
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
public final class RelatedContentModule_ProvideRelatedIdsRemoteSourceFactory implements Factory<RelatedIdsRemoteSource> {
  private final RelatedContentModule module;

  private final Provider<ParseLyApi> parseLyApiProvider;

  private final Provider<ParseLyItemRemoteMapper> mapperProvider;

  public RelatedContentModule_ProvideRelatedIdsRemoteSourceFactory(RelatedContentModule module,
      Provider<ParseLyApi> parseLyApiProvider, Provider<ParseLyItemRemoteMapper> mapperProvider) {
    this.module = module;
    this.parseLyApiProvider = parseLyApiProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public RelatedIdsRemoteSource get() {
    // Each call builds a new remote source. Whether two sources share one API or mapper object
    // depends on what those providers return.
    return provideRelatedIdsRemoteSource(module, parseLyApiProvider.get(), mapperProvider.get());
  }

  public static RelatedContentModule_ProvideRelatedIdsRemoteSourceFactory create(
      RelatedContentModule module, javax.inject.Provider<ParseLyApi> parseLyApiProvider,
      javax.inject.Provider<ParseLyItemRemoteMapper> mapperProvider) {
    // Adapts the javax.inject providers to Dagger providers before storing them, so get() treats
    // both overloads alike.
    return new RelatedContentModule_ProvideRelatedIdsRemoteSourceFactory(module, Providers.asDaggerProvider(parseLyApiProvider), Providers.asDaggerProvider(mapperProvider));
  }

  public static RelatedContentModule_ProvideRelatedIdsRemoteSourceFactory create(
      RelatedContentModule module, Provider<ParseLyApi> parseLyApiProvider,
      Provider<ParseLyItemRemoteMapper> mapperProvider) {
    return new RelatedContentModule_ProvideRelatedIdsRemoteSourceFactory(module, parseLyApiProvider, mapperProvider);
  }

  public static RelatedIdsRemoteSource provideRelatedIdsRemoteSource(RelatedContentModule module,
      ParseLyApi parseLyApi, ParseLyItemRemoteMapper mapper) {
    // A null from the module method becomes a NullPointerException here rather than reaching
    // callers.
    return Preconditions.checkNotNullFromProvides(module.provideRelatedIdsRemoteSource(parseLyApi, mapper));
  }
}
