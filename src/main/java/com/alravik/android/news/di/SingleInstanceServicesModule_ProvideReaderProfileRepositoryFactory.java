/*
 * Produces an IReaderProfileRepository from another binding, an IPreferencesRepository, rather
 * than from a Context. get() first resolves the preferences dependency through
 * preferencesProvider, then hands it to the module's provideReaderProfileRepository through the
 * static helper. The preferences instance is whatever that provider returns on each call, because
 * this factory keeps no result of its own.
 */
package com.alravik.android.news.di;

import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.euclid_repository.IReaderProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SingleInstanceServicesModule_ProvideReaderProfileRepositoryFactory implements Factory<IReaderProfileRepository> {
  private final SingleInstanceServicesModule module;

  /**
   * The upstream binding this factory depends on. Replacing it changes the preferences object the
   * reader profile repository is built with.
   */
  private final Provider<IPreferencesRepository> preferencesProvider;

  public SingleInstanceServicesModule_ProvideReaderProfileRepositoryFactory(
      SingleInstanceServicesModule module,
      Provider<IPreferencesRepository> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Preferences are resolved before the module method runs, so a failure in that dependency stops
   * construction before it starts.
   */
  @Override
  public IReaderProfileRepository get() {
    return provideReaderProfileRepository(module, preferencesProvider.get());
  }

  /**
   * Adapts a javax.inject.Provider to dagger's Provider type before storing it.
   */
  public static SingleInstanceServicesModule_ProvideReaderProfileRepositoryFactory create(
      SingleInstanceServicesModule module,
      javax.inject.Provider<IPreferencesRepository> preferencesProvider) {
    return new SingleInstanceServicesModule_ProvideReaderProfileRepositoryFactory(module, Providers.asDaggerProvider(preferencesProvider));
  }

  public static SingleInstanceServicesModule_ProvideReaderProfileRepositoryFactory create(
      SingleInstanceServicesModule module,
      Provider<IPreferencesRepository> preferencesProvider) {
    return new SingleInstanceServicesModule_ProvideReaderProfileRepositoryFactory(module, preferencesProvider);
  }

  /**
   * A null return from the module becomes a NullPointerException here.
   */
  public static IReaderProfileRepository provideReaderProfileRepository(
      SingleInstanceServicesModule instance, IPreferencesRepository preferences) {
    return Preconditions.checkNotNullFromProvides(instance.provideReaderProfileRepository(preferences));
  }
}
