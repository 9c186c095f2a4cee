/*
 * Holds the class-name key for the KeyModule map entry and a field typed as EEditionViewModel.
 */
package com.alravik.android.news.features.e_edition;

public final class EEditionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.alravik.android.news.features.e_edition.EEditionViewModel";

  static EEditionViewModel keepFieldType;
}
