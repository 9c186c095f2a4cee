/*
 * Dagger factory for KeyModule's boolean map entry: get() and provide() both return
 * KeyModule.provide(), which is true. create() hands back one shared instance.
 */
package com.alravik.android.news.features.manage_publications;

import dagger.internal.Factory;

/**
 * This provides a boolean-valued map entry for
 * {@link dagger.hilt.android.lifecycle.HiltViewModel} injections keyed by
 * {@link androidx.lifecycle.ViewModel}'s {@link Class}.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PublicationsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PublicationsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PublicationsViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class delays building INSTANCE until create() first reads it, and Java class
  // initialization makes that happen only once.
  private static final class InstanceHolder {
    static final PublicationsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PublicationsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
