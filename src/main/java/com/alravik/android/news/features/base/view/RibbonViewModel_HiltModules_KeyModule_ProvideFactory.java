/*
 * Supplies KeyModule's Boolean key-set entry, which is always true. create returns one shared
 * instance, built when the holder class first loads, and get and provide both delegate to
 * KeyModule.provide.
 */
package com.alravik.android.news.features.base.view;

import dagger.internal.Factory;

public final class RibbonViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RibbonViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RibbonViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final RibbonViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RibbonViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
