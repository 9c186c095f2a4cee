/*
 * Supplies KeyModule's constant true as a Factory<Boolean>. get and provide both delegate to
 * KeyModule.provide. create returns one shared instance.
 */
package com.alravik.android.news.features.front;

import dagger.internal.Factory;

public final class ActivityNavigationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ActivityNavigationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ActivityNavigationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this holder on the first create call, so the shared instance is built
   * lazily and once.
   */
  private static final class InstanceHolder {
    static final ActivityNavigationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ActivityNavigationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
