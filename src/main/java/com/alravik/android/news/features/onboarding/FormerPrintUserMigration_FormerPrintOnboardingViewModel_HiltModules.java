/*
 * Registers FormerPrintOnboardingViewModel with Hilt's view model lookup. BindsModule maps the
 * class key to the instance in the view model component, and KeyModule adds the same class key to
 * the key set held in the activity-retained component.
 */
package com.alravik.android.news.features.onboarding;

import androidx.lifecycle.ViewModel;

import com.alravik.android.news.features.onboarding.FormerPrintUserMigration.FormerPrintOnboardingViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FormerPrintUserMigration_FormerPrintOnboardingViewModel_HiltModules {
  private FormerPrintUserMigration_FormerPrintOnboardingViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FormerPrintOnboardingViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(FormerPrintOnboardingViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FormerPrintOnboardingViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The entry for the class key is what registers the view model; the boolean value itself
      // carries no other meaning.
      return true;
    }
  }
}
