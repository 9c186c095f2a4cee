/*
 * Supplies the true flag that marks EEditionViewModel in Hilt's ViewModel key set. It does this as
 * a single shared factory.
 */
package com.alravik.android.news.features.e_edition;

import dagger.internal.Factory;

public final class EEditionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive from provide into a Boolean, as Factory<Boolean> requires.
    return provide();
  }

  public static EEditionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The JVM initializes InstanceHolder once, on first access, so every create call returns the
    // same object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EEditionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final EEditionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EEditionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
