/*
 * Supplies a Retrofit by calling the held ParseLyModule's provideParseLyRetrofit with no further
 * inputs and refusing a null result. This factory stores no built Retrofit, so each get() repeats
 * the module call.
 */
package com.alravik.android.news.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class ParseLyModule_ProvideParseLyRetrofitFactory implements Factory<Retrofit> {
  private final ParseLyModule module;

  public ParseLyModule_ProvideParseLyRetrofitFactory(ParseLyModule module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    return provideParseLyRetrofit(module);
  }

  public static ParseLyModule_ProvideParseLyRetrofitFactory create(ParseLyModule module) {
    return new ParseLyModule_ProvideParseLyRetrofitFactory(module);
  }

  public static Retrofit provideParseLyRetrofit(ParseLyModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideParseLyRetrofit());
  }
}
