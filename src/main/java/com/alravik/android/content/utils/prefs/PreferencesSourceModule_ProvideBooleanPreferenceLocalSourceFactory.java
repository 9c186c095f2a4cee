/*
 * Builds the Boolean preference local source for dependency injection. Each get() pulls a Context
 * and a CoroutineDispatcher from its providers and hands them, with the module, to the module's
 * provideBooleanPreferenceLocalSource method.
 */
package com.alravik.android.content.utils.prefs;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PreferencesSourceModule_ProvideBooleanPreferenceLocalSourceFactory implements Factory<IPreferenceLocalSource<Boolean>> {
  private final PreferencesSourceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> dataLayerCoroutineDispatcherProvider;

  /**
   * Holds only the module and the two providers; nothing is resolved until get() runs.
   */
  public PreferencesSourceModule_ProvideBooleanPreferenceLocalSourceFactory(
      PreferencesSourceModule module, Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> dataLayerCoroutineDispatcherProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dataLayerCoroutineDispatcherProvider = dataLayerCoroutineDispatcherProvider;
  }

  /**
   * Calls both providers on every invocation, so each result is built from whatever they return at
   * that moment.
   */
  @Override
  public IPreferenceLocalSource<Boolean> get() {
    return provideBooleanPreferenceLocalSource(module, contextProvider.get(), dataLayerCoroutineDispatcherProvider.get());
  }

  /**
   * Accepts javax.inject providers and wraps them with Providers.asDaggerProvider, so both create
   * overloads end up with the same field types.
   */
  public static PreferencesSourceModule_ProvideBooleanPreferenceLocalSourceFactory create(
      PreferencesSourceModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<CoroutineDispatcher> dataLayerCoroutineDispatcherProvider) {
    return new PreferencesSourceModule_ProvideBooleanPreferenceLocalSourceFactory(module, Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(dataLayerCoroutineDispatcherProvider));
  }

  public static PreferencesSourceModule_ProvideBooleanPreferenceLocalSourceFactory create(
      PreferencesSourceModule module, Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> dataLayerCoroutineDispatcherProvider) {
    return new PreferencesSourceModule_ProvideBooleanPreferenceLocalSourceFactory(module, contextProvider, dataLayerCoroutineDispatcherProvider);
  }

  /**
   * Delegates to the module and passes the result through checkNotNullFromProvides, which throws
   * instead of letting a null result reach an injection site.
   */
  public static IPreferenceLocalSource<Boolean> provideBooleanPreferenceLocalSource(
      PreferencesSourceModule instance, Context context,
      CoroutineDispatcher dataLayerCoroutineDispatcher) {
    return Preconditions.checkNotNullFromProvides(instance.provideBooleanPreferenceLocalSource(context, dataLayerCoroutineDispatcher));
  }
}
