/*
 * Supplies an IPreferencesRepository by resolving a Context from contextProvider and passing it to
 * the module's providePreferencesRepository. get() and the static helper share one path, so a null
 * check added in the helper covers both. This class keeps no instance, and every get() produces a
 * fresh call into the module.
 */
package com.alravik.android.news.di;

import android.content.Context;

import com.alravik.android.euclid_repository.IPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SingleInstanceServicesModule_ProvidePreferencesRepositoryFactory implements Factory<IPreferencesRepository> {
  private final SingleInstanceServicesModule module;

  private final Provider<Context> contextProvider;

  public SingleInstanceServicesModule_ProvidePreferencesRepositoryFactory(
      SingleInstanceServicesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * The Context is fetched before the module method runs. If contextProvider fails, the module is
   * never called.
   */
  @Override
  public IPreferencesRepository get() {
    return providePreferencesRepository(module, contextProvider.get());
  }

  /**
   * The overload for plain javax.inject providers wraps the argument with
   * Providers.asDaggerProvider and otherwise matches the other create.
   */
  public static SingleInstanceServicesModule_ProvidePreferencesRepositoryFactory create(
      SingleInstanceServicesModule module, javax.inject.Provider<Context> contextProvider) {
    return new SingleInstanceServicesModule_ProvidePreferencesRepositoryFactory(module, Providers.asDaggerProvider(contextProvider));
  }

  public static SingleInstanceServicesModule_ProvidePreferencesRepositoryFactory create(
      SingleInstanceServicesModule module, Provider<Context> contextProvider) {
    return new SingleInstanceServicesModule_ProvidePreferencesRepositoryFactory(module, contextProvider);
  }

  /**
   * checkNotNullFromProvides rejects a null return with a NullPointerException.
   */
  public static IPreferencesRepository providePreferencesRepository(
      SingleInstanceServicesModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providePreferencesRepository(context));
  }
}
