/*
 * Exposes the CoroutinesModule's default CoroutineDispatcher to the Dagger graph; each get() calls
 * provideDefaultCoroutineDispatcher on the stored module again, so reuse of one dispatcher depends
 * on the module.
 */
package com.alravik.android.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoroutinesModule_ProvideDefaultCoroutineDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final CoroutinesModule module;

  public CoroutinesModule_ProvideDefaultCoroutineDispatcherFactory(CoroutinesModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideDefaultCoroutineDispatcher(module);
  }

  public static CoroutinesModule_ProvideDefaultCoroutineDispatcherFactory create(
      CoroutinesModule module) {
    return new CoroutinesModule_ProvideDefaultCoroutineDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideDefaultCoroutineDispatcher(CoroutinesModule instance) {
    // checkNotNullFromProvides makes a null from the module fail here with an exception rather
    // than reach the code that asked for the dispatcher.
    return Preconditions.checkNotNullFromProvides(instance.provideDefaultCoroutineDispatcher());
  }
}
