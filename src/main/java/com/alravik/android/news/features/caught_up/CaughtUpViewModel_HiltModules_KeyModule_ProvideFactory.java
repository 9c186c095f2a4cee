/*
 * Supplies KeyModule's constant true as a Dagger factory. The factory holds no state, so create
 * returns one shared instance kept in a lazily initialised holder class.
 */
package com.alravik.android.news.features.caught_up;

import dagger.internal.Factory;

public final class CaughtUpViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CaughtUpViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CaughtUpViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CaughtUpViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CaughtUpViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
