/*
 * Dagger factory for the Boolean from the view model's Hilt KeyModule: get and the static provide
 * both delegate to KeyModule.provide, and create hands out one shared instance.
 */
package com.alravik.android.news.features.my_topics;

import dagger.internal.Factory;

@SuppressWarnings({
  "unchecked",
  "rawtypes",
  "KotlinInternal",
  "KotlinInternalInJava"
})
public final class MyTopicsPagerFragmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MyTopicsPagerFragmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MyTopicsPagerFragmentViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class defers building that single instance until create first reads it.
  private static final class InstanceHolder {
    static final MyTopicsPagerFragmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyTopicsPagerFragmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
