/*
 * Supplies the KeyModule flag as a Factory. create returns one shared instance, and every get call
 * delegates to KeyModule.provide, which always returns true.
 */
package com.alravik.android.news.features.onboarding;

import dagger.internal.Factory;

public final class FormerPrintUserMigration_FormerPrintOnboardingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FormerPrintUserMigration_FormerPrintOnboardingViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FormerPrintUserMigration_FormerPrintOnboardingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder creates INSTANCE the first time create reads it.
   */
  private static final class InstanceHolder {
    static final FormerPrintUserMigration_FormerPrintOnboardingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FormerPrintUserMigration_FormerPrintOnboardingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
