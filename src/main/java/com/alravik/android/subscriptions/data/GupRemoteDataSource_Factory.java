/*
 * Builds a GupRemoteDataSource from four providers: the user base URL use case, the user data URL
 * use case, a ContentRetriever.GeneralService and a Jackson ObjectMapper. get() resolves all four
 * on each call, in that order, and hands them to newInstance, which forwards them to the
 * constructor unchanged. The create overloads accept either javax.inject or dagger providers and
 * differ only in whether each argument is wrapped with Providers.asDaggerProvider.
 */
package com.alravik.android.subscriptions.data;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.subscriptions.domain.BuildUserBaseUrlUseCase;
import com.alravik.android.subscriptions.domain.BuildUserDataUrlUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class GupRemoteDataSource_Factory implements Factory<GupRemoteDataSource> {
  /**
   * The two URL use cases have distinct types, so the compiler rejects any swap between their
   * constructor positions.
   */
  private final Provider<BuildUserBaseUrlUseCase> buildUserBaseUrlUseCaseProvider;

  private final Provider<BuildUserDataUrlUseCase> buildUserDataUrlUseCaseProvider;

  private final Provider<ContentRetriever.GeneralService> generalServiceProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public GupRemoteDataSource_Factory(
      Provider<BuildUserBaseUrlUseCase> buildUserBaseUrlUseCaseProvider,
      Provider<BuildUserDataUrlUseCase> buildUserDataUrlUseCaseProvider,
      Provider<ContentRetriever.GeneralService> generalServiceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    this.buildUserBaseUrlUseCaseProvider = buildUserBaseUrlUseCaseProvider;
    this.buildUserDataUrlUseCaseProvider = buildUserDataUrlUseCaseProvider;
    this.generalServiceProvider = generalServiceProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public GupRemoteDataSource get() {
    // Each get() produces a separate GupRemoteDataSource; whether its dependencies are shared
    // between calls depends on how the providers are bound.
    return newInstance(buildUserBaseUrlUseCaseProvider.get(), buildUserDataUrlUseCaseProvider.get(), generalServiceProvider.get(), objectMapperProvider.get());
  }

  public static GupRemoteDataSource_Factory create(
      javax.inject.Provider<BuildUserBaseUrlUseCase> buildUserBaseUrlUseCaseProvider,
      javax.inject.Provider<BuildUserDataUrlUseCase> buildUserDataUrlUseCaseProvider,
      javax.inject.Provider<ContentRetriever.GeneralService> generalServiceProvider,
      javax.inject.Provider<ObjectMapper> objectMapperProvider) {
    return new GupRemoteDataSource_Factory(Providers.asDaggerProvider(buildUserBaseUrlUseCaseProvider), Providers.asDaggerProvider(buildUserDataUrlUseCaseProvider), Providers.asDaggerProvider(generalServiceProvider), Providers.asDaggerProvider(objectMapperProvider));
  }

  public static GupRemoteDataSource_Factory create(
      Provider<BuildUserBaseUrlUseCase> buildUserBaseUrlUseCaseProvider,
      Provider<BuildUserDataUrlUseCase> buildUserDataUrlUseCaseProvider,
      Provider<ContentRetriever.GeneralService> generalServiceProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new GupRemoteDataSource_Factory(buildUserBaseUrlUseCaseProvider, buildUserDataUrlUseCaseProvider, generalServiceProvider, objectMapperProvider);
  }

  /**
   * Lets callers build the data source directly from ready values without going through providers.
   */
  public static GupRemoteDataSource newInstance(BuildUserBaseUrlUseCase buildUserBaseUrlUseCase,
      BuildUserDataUrlUseCase buildUserDataUrlUseCase, ContentRetriever.GeneralService generalService,
      ObjectMapper objectMapper) {
    return new GupRemoteDataSource(buildUserBaseUrlUseCase, buildUserDataUrlUseCase, generalService, objectMapper);
  }
}
