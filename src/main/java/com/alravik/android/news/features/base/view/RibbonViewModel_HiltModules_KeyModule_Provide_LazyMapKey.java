/*
 * Same class-name key string, here for KeyModule's key-set entry rather than the ViewModel
 * binding.
 */
package com.alravik.android.news.features.base.view;

public final class RibbonViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.alravik.android.news.features.base.view.RibbonViewModel";

  // For type checking.
  static RibbonViewModel keepFieldType;
}
