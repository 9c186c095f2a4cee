/*
 * Holds NavigationViewModel's fully qualified name, which is the string key for the lazy class key
 * map entry that BindsModule binds.
 */
package com.alravik.android.news.features.base.news;

public final class NavigationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static NavigationViewModel keepFieldType;

  public static String lazyClassKeyName = "com.alravik.android.news.features.base.news.NavigationViewModel";
}
