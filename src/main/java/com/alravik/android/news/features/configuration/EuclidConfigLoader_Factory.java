/*
 * Builds an EuclidConfigLoader from seven providers: a GUP repository, use cases for the user base
 * and user data URLs, the legacy app config data source, a coroutine scope, a main coroutine
 * dispatcher and a Context. Only providers are stored, so no dependency is resolved until get()
 * runs. Each get() call resolves all seven afresh and constructs a new loader through newInstance.
 * Callers holding javax.inject providers use the first create overload, which adapts them; callers
 * with Dagger providers use the second.
 */
package com.alravik.android.news.features.configuration;

import android.content.Context;

import com.alravik.android.configuration.ApplicationConfigurationLegacyDataSource;
import com.alravik.android.subscriptions.domain.BuildUserBaseUrlUseCase;
import com.alravik.android.subscriptions.domain.BuildUserDataUrlUseCase;
import com.alravik.android.subscriptions.domain.GupRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.MainCoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EuclidConfigLoader_Factory implements Factory<EuclidConfigLoader> {
  // Fields hold providers, not values; what each returns is decided by its binding at the time of
  // each get() call.
  private final Provider<GupRepository> gupRepositoryProvider;

  private final Provider<BuildUserBaseUrlUseCase> buildUserBaseUrlUseCaseProvider;

  private final Provider<BuildUserDataUrlUseCase> buildUserDataUrlUseCaseProvider;

  private final Provider<ApplicationConfigurationLegacyDataSource> applicationConfigurationLegacyDataSourceProvider;

  // The coroutine scope and the main dispatcher are supplied as two independent providers; nothing
  // in this code ties the dispatcher to the scope.
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<MainCoroutineDispatcher> mainDispatcherProvider;

  private final Provider<Context> contextProvider;

  // Only assigns fields and calls no provider, so building the factory creates none of the
  // dependencies.
  public EuclidConfigLoader_Factory(Provider<GupRepository> gupRepositoryProvider,
      Provider<BuildUserBaseUrlUseCase> buildUserBaseUrlUseCaseProvider,
      Provider<BuildUserDataUrlUseCase> buildUserDataUrlUseCaseProvider,
      Provider<ApplicationConfigurationLegacyDataSource> applicationConfigurationLegacyDataSourceProvider,
      Provider<CoroutineScope> scopeProvider, Provider<MainCoroutineDispatcher> mainDispatcherProvider,
      Provider<Context> contextProvider) {
    this.gupRepositoryProvider = gupRepositoryProvider;
    this.buildUserBaseUrlUseCaseProvider = buildUserBaseUrlUseCaseProvider;
    this.buildUserDataUrlUseCaseProvider = buildUserDataUrlUseCaseProvider;
    this.applicationConfigurationLegacyDataSourceProvider = applicationConfigurationLegacyDataSourceProvider;
    this.scopeProvider = scopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public EuclidConfigLoader get() {
    // Calls the providers in constructor order: GUP repository, base URL use case, data URL use
    // case, data source, scope, dispatcher, then Context. If any provider throws, no loader is
    // built.
    return newInstance(gupRepositoryProvider.get(), buildUserBaseUrlUseCaseProvider.get(), buildUserDataUrlUseCaseProvider.get(), applicationConfigurationLegacyDataSourceProvider.get(), scopeProvider.get(), mainDispatcherProvider.get(), contextProvider.get());
  }

  public static EuclidConfigLoader_Factory create(
      javax.inject.Provider<GupRepository> gupRepositoryProvider,
      javax.inject.Provider<BuildUserBaseUrlUseCase> buildUserBaseUrlUseCaseProvider,
      javax.inject.Provider<BuildUserDataUrlUseCase> buildUserDataUrlUseCaseProvider,
      javax.inject.Provider<ApplicationConfigurationLegacyDataSource> applicationConfigurationLegacyDataSourceProvider,
      javax.inject.Provider<CoroutineScope> scopeProvider,
      javax.inject.Provider<MainCoroutineDispatcher> mainDispatcherProvider,
      javax.inject.Provider<Context> contextProvider) {
    // Each of the seven javax.inject providers is adapted with Providers.asDaggerProvider before
    // it reaches the constructor.
    return new EuclidConfigLoader_Factory(Providers.asDaggerProvider(gupRepositoryProvider), Providers.asDaggerProvider(buildUserBaseUrlUseCaseProvider), Providers.asDaggerProvider(buildUserDataUrlUseCaseProvider), Providers.asDaggerProvider(applicationConfigurationLegacyDataSourceProvider), Providers.asDaggerProvider(scopeProvider), Providers.asDaggerProvider(mainDispatcherProvider), Providers.asDaggerProvider(contextProvider));
  }

  public static EuclidConfigLoader_Factory create(Provider<GupRepository> gupRepositoryProvider,
      Provider<BuildUserBaseUrlUseCase> buildUserBaseUrlUseCaseProvider,
      Provider<BuildUserDataUrlUseCase> buildUserDataUrlUseCaseProvider,
      Provider<ApplicationConfigurationLegacyDataSource> applicationConfigurationLegacyDataSourceProvider,
      Provider<CoroutineScope> scopeProvider, Provider<MainCoroutineDispatcher> mainDispatcherProvider,
      Provider<Context> contextProvider) {
    // Passes the Dagger providers straight through with no wrapping.
    return new EuclidConfigLoader_Factory(gupRepositoryProvider, buildUserBaseUrlUseCaseProvider, buildUserDataUrlUseCaseProvider, applicationConfigurationLegacyDataSourceProvider, scopeProvider, mainDispatcherProvider, contextProvider);
  }

  public static EuclidConfigLoader newInstance(GupRepository gupRepository,
      BuildUserBaseUrlUseCase buildUserBaseUrlUseCase,
      BuildUserDataUrlUseCase buildUserDataUrlUseCase,
      ApplicationConfigurationLegacyDataSource applicationConfigurationLegacyDataSource,
      CoroutineScope scope, MainCoroutineDispatcher mainDispatcher, Context context) {
    // The parameter order here must match the EuclidConfigLoader constructor, since get() passes
    // its values in exactly this order.
    return new EuclidConfigLoader(gupRepository, buildUserBaseUrlUseCase, buildUserDataUrlUseCase, applicationConfigurationLegacyDataSource, scope, mainDispatcher, context);
  }
}
