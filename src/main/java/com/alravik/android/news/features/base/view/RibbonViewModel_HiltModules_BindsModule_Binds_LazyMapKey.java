/*
 * Holds RibbonViewModel's fully qualified class name as the lazy map key for its ViewModel
 * binding.
 */
package com.alravik.android.news.features.base.view;

public final class RibbonViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.alravik.android.news.features.base.view.RibbonViewModel";

  // For type checking.
  static RibbonViewModel keepFieldType;
}
