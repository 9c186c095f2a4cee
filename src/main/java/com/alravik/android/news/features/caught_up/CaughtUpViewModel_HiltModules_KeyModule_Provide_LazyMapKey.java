/*
 * Holds the lazy map key name for the key module entry, plus a field that keeps the view model
 * type referenced.
 */
package com.alravik.android.news.features.caught_up;

public final class CaughtUpViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.alravik.android.news.features.caught_up.CaughtUpViewModel";

  static CaughtUpViewModel keepFieldType;
}
