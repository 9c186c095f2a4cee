package com.alravik.android.news.features.manage_publications;

/**
 * A utility class to access the map key for a {@link LazyClassKey}.
 */
public final class PublicationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * The original, unmangled value as passed to {@link LazyClassKey}, which is usually the
   * fully-qualified class name except for non-class kys like {@code "test"}.
   */
  public static String lazyClassKeyName = "com.alravik.android.news.features.manage_publications.PublicationsViewModel";

  // The following fields ensure that R8 does not shrink our dependencies
  static PublicationsViewModel keepFieldType;
}
