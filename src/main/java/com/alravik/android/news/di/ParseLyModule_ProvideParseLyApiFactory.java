/*
 * Produces a ParseLyApi from a Retrofit. get() takes the Retrofit from the stored provider and
 * passes it, with the held ParseLyModule, to the module's provideParseLyApi, then rejects a null
 * result. The Retrofit is resolved on each get(), so the API is built against whatever instance
 * that provider returns at the time.
 */
package com.alravik.android.news.di;

import com.alravik.android.euclid_repository.parsely.base.remote.ParseLyApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class ParseLyModule_ProvideParseLyApiFactory implements Factory<ParseLyApi> {
  private final ParseLyModule module;

  /**
   * Provider of the Retrofit the API is created from; it is read on each get() and never at
   * construction.
   */
  private final Provider<Retrofit> parseLyRetrofitProvider;

  public ParseLyModule_ProvideParseLyApiFactory(ParseLyModule module,
      Provider<Retrofit> parseLyRetrofitProvider) {
    this.module = module;
    this.parseLyRetrofitProvider = parseLyRetrofitProvider;
  }

  @Override
  public ParseLyApi get() {
    return provideParseLyApi(module, parseLyRetrofitProvider.get());
  }

  public static ParseLyModule_ProvideParseLyApiFactory create(ParseLyModule module,
      javax.inject.Provider<Retrofit> parseLyRetrofitProvider) {
    return new ParseLyModule_ProvideParseLyApiFactory(module, Providers.asDaggerProvider(parseLyRetrofitProvider));
  }

  public static ParseLyModule_ProvideParseLyApiFactory create(ParseLyModule module,
      Provider<Retrofit> parseLyRetrofitProvider) {
    return new ParseLyModule_ProvideParseLyApiFactory(module, parseLyRetrofitProvider);
  }

  public static ParseLyApi provideParseLyApi(ParseLyModule instance, Retrofit parseLyRetrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideParseLyApi(parseLyRetrofit));
  }
}
