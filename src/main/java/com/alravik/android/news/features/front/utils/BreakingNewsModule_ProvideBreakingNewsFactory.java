/*
 * Supplies BreakingNews objects to the Dagger graph by delegating to
 * BreakingNewsModule.provideBreakingNews. Each get() pulls an IPreferencesRepository and a
 * BreakingNewsRemoteDataSource from the held providers and passes both to the module. The static
 * provideBreakingNews then rejects a null result. The two create overloads differ only in provider
 * type, and the javax.inject one is wrapped by Providers.asDaggerProvider first.
 */
package com.alravik.android.news.features.front.utils;

import com.alravik.android.euclid_repository.IPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BreakingNewsModule_ProvideBreakingNewsFactory implements Factory<BreakingNews> {
  private final BreakingNewsModule module;

  private final Provider<IPreferencesRepository> preferencesProvider;

  private final Provider<BreakingNewsRemoteDataSource> dataSourceProvider;

  public BreakingNewsModule_ProvideBreakingNewsFactory(BreakingNewsModule module,
      Provider<IPreferencesRepository> preferencesProvider,
      Provider<BreakingNewsRemoteDataSource> dataSourceProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public BreakingNews get() {
    // Dependencies are resolved on every call rather than at construction, so each get() reaches
    // the module again.
    return provideBreakingNews(module, preferencesProvider.get(), dataSourceProvider.get());
  }

  public static BreakingNewsModule_ProvideBreakingNewsFactory create(BreakingNewsModule module,
      javax.inject.Provider<IPreferencesRepository> preferencesProvider,
      javax.inject.Provider<BreakingNewsRemoteDataSource> dataSourceProvider) {
    return new BreakingNewsModule_ProvideBreakingNewsFactory(module, Providers.asDaggerProvider(preferencesProvider), Providers.asDaggerProvider(dataSourceProvider));
  }

  public static BreakingNewsModule_ProvideBreakingNewsFactory create(BreakingNewsModule module,
      Provider<IPreferencesRepository> preferencesProvider,
      Provider<BreakingNewsRemoteDataSource> dataSourceProvider) {
    return new BreakingNewsModule_ProvideBreakingNewsFactory(module, preferencesProvider, dataSourceProvider);
  }

  public static BreakingNews provideBreakingNews(BreakingNewsModule instance,
      IPreferencesRepository preferencesRepository,
      BreakingNewsRemoteDataSource dataSource) {
    // Throws a NullPointerException instead of letting a null from the module enter the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideBreakingNews(preferencesRepository, dataSource));
  }
}
