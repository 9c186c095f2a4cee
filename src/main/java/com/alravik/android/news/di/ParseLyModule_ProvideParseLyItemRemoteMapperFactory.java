/*
 * Supplies a ParseLyItemRemoteMapper by calling the held ParseLyModule's no-argument
 * provideParseLyItemRemoteMapper. The module is the only state, so each create() call makes a new
 * factory rather than returning a shared one.
 */
package com.alravik.android.news.di;

import com.alravik.android.euclid_repository.parsely.base.remote.ParseLyItemRemoteMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ParseLyModule_ProvideParseLyItemRemoteMapperFactory implements Factory<ParseLyItemRemoteMapper> {
  private final ParseLyModule module;

  public ParseLyModule_ProvideParseLyItemRemoteMapperFactory(ParseLyModule module) {
    this.module = module;
  }

  @Override
  public ParseLyItemRemoteMapper get() {
    return provideParseLyItemRemoteMapper(module);
  }

  public static ParseLyModule_ProvideParseLyItemRemoteMapperFactory create(ParseLyModule module) {
    return new ParseLyModule_ProvideParseLyItemRemoteMapperFactory(module);
  }

  public static ParseLyItemRemoteMapper provideParseLyItemRemoteMapper(ParseLyModule instance) {
    // A null mapper from the module raises an exception here.
    return Preconditions.checkNotNullFromProvides(instance.provideParseLyItemRemoteMapper());
  }
}
