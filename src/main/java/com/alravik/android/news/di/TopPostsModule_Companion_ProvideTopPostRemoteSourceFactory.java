/*
 * Builds an ITopPostRemoteSource from a ParseLyApi and a ParseLyItemRemoteMapper, each resolved
 * from its own provider on every get(). Unlike the module-backed factories, it holds no module
 * instance. It calls provideTopPostRemoteSource on the static TopPostsModule.Companion member
 * directly. The result is null-checked and not cached, so repeated get() calls resolve both
 * dependencies and build a new source each time.
 */
package com.alravik.android.news.di;

import com.alravik.android.euclid_repository.parsely.base.remote.ParseLyApi;
import com.alravik.android.euclid_repository.parsely.base.remote.ParseLyItemRemoteMapper;
import com.alravik.android.euclid_repository.parsely.topposts.remote.ITopPostRemoteSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class TopPostsModule_Companion_ProvideTopPostRemoteSourceFactory implements Factory<ITopPostRemoteSource> {
  private final Provider<ParseLyApi> apiProvider;

  private final Provider<ParseLyItemRemoteMapper> mapperProvider;

  public TopPostsModule_Companion_ProvideTopPostRemoteSourceFactory(
      Provider<ParseLyApi> apiProvider, Provider<ParseLyItemRemoteMapper> mapperProvider) {
    this.apiProvider = apiProvider;
    this.mapperProvider = mapperProvider;
  }

  /**
   * Java evaluates arguments left to right, so apiProvider is resolved before mapperProvider. An
   * exception from the api provider means the mapper is never requested.
   */
  @Override
  public ITopPostRemoteSource get() {
    return provideTopPostRemoteSource(apiProvider.get(), mapperProvider.get());
  }

  /**
   * Wraps each javax.inject.Provider with Providers.asDaggerProvider so the constructor's dagger
   * Provider fields can hold them.
   */
  public static TopPostsModule_Companion_ProvideTopPostRemoteSourceFactory create(
      javax.inject.Provider<ParseLyApi> apiProvider,
      javax.inject.Provider<ParseLyItemRemoteMapper> mapperProvider) {
    return new TopPostsModule_Companion_ProvideTopPostRemoteSourceFactory(Providers.asDaggerProvider(apiProvider), Providers.asDaggerProvider(mapperProvider));
  }

  public static TopPostsModule_Companion_ProvideTopPostRemoteSourceFactory create(
      Provider<ParseLyApi> apiProvider, Provider<ParseLyItemRemoteMapper> mapperProvider) {
    return new TopPostsModule_Companion_ProvideTopPostRemoteSourceFactory(apiProvider, mapperProvider);
  }

  /**
   * No module parameter is needed because the call goes through TopPostsModule.Companion. A null
   * result raises a NullPointerException.
   */
  public static ITopPostRemoteSource provideTopPostRemoteSource(ParseLyApi api,
      ParseLyItemRemoteMapper mapper) {
    return Preconditions.checkNotNullFromProvides(TopPostsModule.Companion.provideTopPostRemoteSource(api, mapper));
  }
}
