/*
 * Holds, as a string, the fully qualified view model class name that KeyModule's lazy class key
 * refers to.
 */
package com.alravik.android.news.features.front;

public final class ActivityNavigationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.alravik.android.news.features.front.ActivityNavigationViewModel";

  static ActivityNavigationViewModel keepFieldType;
}
