/*
 * Holds the class-name string used as CatchUpViewModel's lazy map key for BindsModule.binds.
 */
package com.alravik.android.news.feature.foryou.catchup;

public final class CatchUpViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static CatchUpViewModel keepFieldType;

  public static String lazyClassKeyName = "com.alravik.android.news.feature.foryou.catchup.CatchUpViewModel";
}
