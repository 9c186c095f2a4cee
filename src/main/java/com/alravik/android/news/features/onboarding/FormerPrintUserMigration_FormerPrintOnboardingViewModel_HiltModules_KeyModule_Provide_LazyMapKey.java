/*
 * Holds the view model's class key as a string name, with a typed static field that keeps the
 * class referenced.
 */
package com.alravik.android.news.features.onboarding;

public final class FormerPrintUserMigration_FormerPrintOnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FormerPrintUserMigration.FormerPrintOnboardingViewModel keepFieldType;

  public static String lazyClassKeyName = "com.alravik.android.news.features.onboarding.FormerPrintUserMigration$FormerPrintOnboardingViewModel";
}
