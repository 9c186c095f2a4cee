/*
 * Dagger factory that builds a GetSectionEnumUseCase from a Context supplied by a provider.
 */
package com.alravik.android.news.features.base;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class GetSectionEnumUseCase_Factory implements Factory<GetSectionEnumUseCase> {
  private final Provider<Context> contextProvider;

  public GetSectionEnumUseCase_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GetSectionEnumUseCase get() {
    // Reads the Context from the provider on each call, so every get builds a new use case.
    return newInstance(contextProvider.get());
  }

  /**
   * Wraps a javax.inject.Provider as Dagger's Provider type before calling the constructor.
   */
  public static GetSectionEnumUseCase_Factory create(javax.inject.Provider<Context> contextProvider) {
    return new GetSectionEnumUseCase_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static GetSectionEnumUseCase_Factory create(Provider<Context> contextProvider) {
    return new GetSectionEnumUseCase_Factory(contextProvider);
  }

  public static GetSectionEnumUseCase newInstance(Context context) {
    return new GetSectionEnumUseCase(context);
  }
}
