/*
 * Holds CatchUpViewModel's lazy class-name key for KeyModule.provide, matching the string used for
 * BindsModule.
 */
package com.alravik.android.news.feature.foryou.catchup;

public final class CatchUpViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("unused")
  static CatchUpViewModel keepFieldType;

  public static String lazyClassKeyName = "com.alravik.android.news.feature.foryou.catchup.CatchUpViewModel";
}
