/*
 * Supplies an IPreferenceLocalSource of string lists to a Dagger graph. It holds the module plus
 * providers for a Context and a CoroutineDispatcher. Each get() pulls both values, passes them to
 * the module's provideStringListPreferenceLocalSource and rejects a null result. The static create
 * overloads build the factory. The static provide method lets callers invoke the module directly
 * with the same null check.
 */
package com.alravik.android.content.utils.prefs;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import java.util.List;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PreferencesSourceModule_ProvideStringListPreferenceLocalSourceFactory implements Factory<IPreferenceLocalSource<List<String>>> {
  private final PreferencesSourceModule module;

  private final Provider<Context> contextProvider;

  // Supplies the dispatcher handed to the module as its dataLayerCoroutineDispatcher argument.
  private final Provider<CoroutineDispatcher> dataLayerCoroutineDispatcherProvider;

  public PreferencesSourceModule_ProvideStringListPreferenceLocalSourceFactory(
      PreferencesSourceModule module, Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> dataLayerCoroutineDispatcherProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dataLayerCoroutineDispatcherProvider = dataLayerCoroutineDispatcherProvider;
  }

  @Override
  public IPreferenceLocalSource<List<String>> get() {
    // Nothing is cached here: every call asks both providers again and calls the module again, so
    // whether instances are shared depends on the providers and the module.
    return provideStringListPreferenceLocalSource(module, contextProvider.get(), dataLayerCoroutineDispatcherProvider.get());
  }

  public static PreferencesSourceModule_ProvideStringListPreferenceLocalSourceFactory create(
      PreferencesSourceModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<CoroutineDispatcher> dataLayerCoroutineDispatcherProvider) {
    // Wraps javax.inject providers with Providers.asDaggerProvider so the fields keep a single
    // provider type.
    return new PreferencesSourceModule_ProvideStringListPreferenceLocalSourceFactory(module, Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(dataLayerCoroutineDispatcherProvider));
  }

  public static PreferencesSourceModule_ProvideStringListPreferenceLocalSourceFactory create(
      PreferencesSourceModule module, Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> dataLayerCoroutineDispatcherProvider) {
    return new PreferencesSourceModule_ProvideStringListPreferenceLocalSourceFactory(module, contextProvider, dataLayerCoroutineDispatcherProvider);
  }

  public static IPreferenceLocalSource<List<String>> provideStringListPreferenceLocalSource(
      PreferencesSourceModule instance, Context context,
      CoroutineDispatcher dataLayerCoroutineDispatcher) {
    // checkNotNullFromProvides throws if the module returns null, so a null source never reaches
    // the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideStringListPreferenceLocalSource(context, dataLayerCoroutineDispatcher));
  }
}
