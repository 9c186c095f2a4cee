package com.alravik.android.news.features.base.news.ui;

/**
 * Holds the class name used as the lazy map key for the KeyModule entry; the field keeps the type
 * referenced.
 */
public final class AssembledContentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("unused")
  static AssembledContentViewModel keepFieldType;

  /**
   * This must equal the fully qualified name of AssembledContentViewModel, because it stands in
   * for the class key.
   */
  public static String lazyClassKeyName = "com.alravik.android.news.features.base.news.ui.AssembledContentViewModel";
}
