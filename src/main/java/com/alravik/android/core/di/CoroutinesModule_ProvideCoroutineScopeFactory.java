/*
 * Hands the CoroutinesModule's CoroutineScope to the Dagger graph. Both get() and the static
 * provideCoroutineScope call the module's method each time, with no caching, and create only wraps
 * the module.
 */
package com.alravik.android.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoroutinesModule_ProvideCoroutineScopeFactory implements Factory<CoroutineScope> {
  private final CoroutinesModule module;

  public CoroutinesModule_ProvideCoroutineScopeFactory(CoroutinesModule module) {
    this.module = module;
  }

  @Override
  public CoroutineScope get() {
    return provideCoroutineScope(module);
  }

  public static CoroutinesModule_ProvideCoroutineScopeFactory create(CoroutinesModule module) {
    return new CoroutinesModule_ProvideCoroutineScopeFactory(module);
  }

  public static CoroutineScope provideCoroutineScope(CoroutinesModule instance) {
    // Throws instead of passing on a null scope from the module.
    return Preconditions.checkNotNullFromProvides(instance.provideCoroutineScope());
  }
}
