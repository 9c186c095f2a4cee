package com.alravik.android.news.features.onboarding;

import androidx.lifecycle.ViewModel;

import com.alravik.android.news.features.onboarding.FormerPrintUserMigration.FormerPrintOnboardingViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Hilt modules that register FormerPrintOnboardingViewModel in the view model maps, keyed by its
 * class.
 */
public final class FormerPrintUserMigration_FormerPrintOnboardingViewModel_HiltModules {
  private FormerPrintUserMigration_FormerPrintOnboardingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the view model into the Hilt view model map under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(FormerPrintOnboardingViewModel.class)
    public abstract ViewModel binds(FormerPrintOnboardingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Marks the class key as present in the key map. The value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FormerPrintOnboardingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
