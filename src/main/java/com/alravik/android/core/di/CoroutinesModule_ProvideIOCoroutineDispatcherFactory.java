/*
 * Exposes the CoroutinesModule's IO CoroutineDispatcher to the Dagger graph; the stored module is
 * asked again on every get(), and the static method makes the same call for callers that hold a
 * module.
 */
package com.alravik.android.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoroutinesModule_ProvideIOCoroutineDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final CoroutinesModule module;

  public CoroutinesModule_ProvideIOCoroutineDispatcherFactory(CoroutinesModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideIOCoroutineDispatcher(module);
  }

  public static CoroutinesModule_ProvideIOCoroutineDispatcherFactory create(
      CoroutinesModule module) {
    return new CoroutinesModule_ProvideIOCoroutineDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideIOCoroutineDispatcher(CoroutinesModule instance) {
    // A null from the module raises an exception here rather than reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideIOCoroutineDispatcher());
  }
}
