/*
 * Builds GetTecnaviaResourcesUseCase from a single Context provider. This use case is one of the
 * two inputs GetTecnaviaBuildPropsUseCase_Factory combines.
 */
package com.alravik.android.news.features.e_edition;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class GetTecnaviaResourcesUseCase_Factory implements Factory<GetTecnaviaResourcesUseCase> {
  private final Provider<Context> contextProvider;

  public GetTecnaviaResourcesUseCase_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * The context is read each time get runs. Which Context instance comes back depends on the
   * binding for Context.
   */
  @Override
  public GetTecnaviaResourcesUseCase get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Wraps the javax.inject provider with Providers.asDaggerProvider.
   */
  public static GetTecnaviaResourcesUseCase_Factory create(
      javax.inject.Provider<Context> contextProvider) {
    return new GetTecnaviaResourcesUseCase_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static GetTecnaviaResourcesUseCase_Factory create(Provider<Context> contextProvider) {
    return new GetTecnaviaResourcesUseCase_Factory(contextProvider);
  }

  /**
   * Hands a resolved Context straight to the constructor.
   */
  public static GetTecnaviaResourcesUseCase newInstance(Context context) {
    return new GetTecnaviaResourcesUseCase(context);
  }
}
