/*
 * Builds GetTecnaviaBuildPropsUseCase from two other use cases: the resources use case and the
 * token use case. Each has its own factory in this package. The result feeds
 * EEditionViewModel_Factory. One of the create methods stores the two providers, and get resolves
 * resources first, then token, before constructing the use case.
 */
package com.alravik.android.news.features.e_edition;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class GetTecnaviaBuildPropsUseCase_Factory implements Factory<GetTecnaviaBuildPropsUseCase> {
  /**
   * Resolving this yields a use case that itself needs only an Android Context.
   */
  private final Provider<GetTecnaviaResourcesUseCase> getTecnaviaResourcesUseCaseProvider;

  /**
   * Resolving this yields a use case built from the native URL use case, the subscription
   * repository and the application configuration.
   */
  private final Provider<GetTecnaviaTokenUseCase> getTecnaviaTokenUseCaseProvider;

  public GetTecnaviaBuildPropsUseCase_Factory(
      Provider<GetTecnaviaResourcesUseCase> getTecnaviaResourcesUseCaseProvider,
      Provider<GetTecnaviaTokenUseCase> getTecnaviaTokenUseCaseProvider) {
    this.getTecnaviaResourcesUseCaseProvider = getTecnaviaResourcesUseCaseProvider;
    this.getTecnaviaTokenUseCaseProvider = getTecnaviaTokenUseCaseProvider;
  }

  /**
   * Reading the token provider can trigger construction of GetNativeEEditionUrlUseCase and its
   * three repositories, depending on how those are bound.
   */
  @Override
  public GetTecnaviaBuildPropsUseCase get() {
    return newInstance(getTecnaviaResourcesUseCaseProvider.get(), getTecnaviaTokenUseCaseProvider.get());
  }

  /**
   * Wraps javax.inject providers via Providers.asDaggerProvider.
   */
  public static GetTecnaviaBuildPropsUseCase_Factory create(
      javax.inject.Provider<GetTecnaviaResourcesUseCase> getTecnaviaResourcesUseCaseProvider,
      javax.inject.Provider<GetTecnaviaTokenUseCase> getTecnaviaTokenUseCaseProvider) {
    return new GetTecnaviaBuildPropsUseCase_Factory(Providers.asDaggerProvider(getTecnaviaResourcesUseCaseProvider), Providers.asDaggerProvider(getTecnaviaTokenUseCaseProvider));
  }

  /**
   * Keeps Dagger providers unchanged.
   */
  public static GetTecnaviaBuildPropsUseCase_Factory create(
      Provider<GetTecnaviaResourcesUseCase> getTecnaviaResourcesUseCaseProvider,
      Provider<GetTecnaviaTokenUseCase> getTecnaviaTokenUseCaseProvider) {
    return new GetTecnaviaBuildPropsUseCase_Factory(getTecnaviaResourcesUseCaseProvider, getTecnaviaTokenUseCaseProvider);
  }

  /**
   * Constructs directly from two resolved use cases in constructor order.
   */
  public static GetTecnaviaBuildPropsUseCase newInstance(
      GetTecnaviaResourcesUseCase getTecnaviaResourcesUseCase,
      GetTecnaviaTokenUseCase getTecnaviaTokenUseCase) {
    return new GetTecnaviaBuildPropsUseCase(getTecnaviaResourcesUseCase, getTecnaviaTokenUseCase);
  }
}
