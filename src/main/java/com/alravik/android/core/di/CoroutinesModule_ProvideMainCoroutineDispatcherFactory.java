/*
 * Exposes the CoroutinesModule's MainCoroutineDispatcher to the Dagger graph, typed as
 * MainCoroutineDispatcher rather than the plain CoroutineDispatcher of the other dispatcher
 * bindings; every get() calls the module again.
 */
package com.alravik.android.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.MainCoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoroutinesModule_ProvideMainCoroutineDispatcherFactory implements Factory<MainCoroutineDispatcher> {
  private final CoroutinesModule module;

  public CoroutinesModule_ProvideMainCoroutineDispatcherFactory(CoroutinesModule module) {
    this.module = module;
  }

  @Override
  public MainCoroutineDispatcher get() {
    return provideMainCoroutineDispatcher(module);
  }

  public static CoroutinesModule_ProvideMainCoroutineDispatcherFactory create(
      CoroutinesModule module) {
    return new CoroutinesModule_ProvideMainCoroutineDispatcherFactory(module);
  }

  public static MainCoroutineDispatcher provideMainCoroutineDispatcher(CoroutinesModule instance) {
    // Fails with an exception if the module returns null, so dependents never receive a null
    // dispatcher.
    return Preconditions.checkNotNullFromProvides(instance.provideMainCoroutineDispatcher());
  }
}
