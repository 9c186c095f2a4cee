/*
 * Dagger factory for the use case. get() and newInstance() each build a fresh instance with no
 * dependencies, while create() always returns one shared factory.
 */
package com.alravik.android.news.features.onboarding;

import dagger.internal.Factory;

public final class FormerPrintUserMigration_GetOnboardingUiDataModelUseCase_Factory implements Factory<FormerPrintUserMigration.GetOnboardingUiDataModelUseCase> {
  @Override
  public FormerPrintUserMigration.GetOnboardingUiDataModelUseCase get() {
    return newInstance();
  }

  public static FormerPrintUserMigration_GetOnboardingUiDataModelUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FormerPrintUserMigration.GetOnboardingUiDataModelUseCase newInstance() {
    return new FormerPrintUserMigration.GetOnboardingUiDataModelUseCase();
  }

  private static final class InstanceHolder {
    /**
     * Built on first access to the holder class, so the shared factory is created lazily and only
     * once.
     */
    static final FormerPrintUserMigration_GetOnboardingUiDataModelUseCase_Factory INSTANCE = new FormerPrintUserMigration_GetOnboardingUiDataModelUseCase_Factory();
  }
}
