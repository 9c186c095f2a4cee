/*
 * Registers CaughtUpViewModel with Hilt's view model lookup through two multibinding maps, both
 * keyed lazily by the class. BindsModule puts the instance binding into the view model component.
 * KeyModule adds a matching key entry in the activity-retained component, so Hilt can tell the
 * class is injectable.
 */
package com.alravik.android.news.features.caught_up;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CaughtUpViewModel_HiltModules {
  private CaughtUpViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CaughtUpViewModel.class)
    // com.alravik.android.news.features.caught_up.CaughtUpViewModel
    @HiltViewModelMap
    public abstract ViewModel binds(CaughtUpViewModel vm);
  }

  /**
   * Contributes a constant true under the same class key; only the presence of the key in the key
   * set matters.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CaughtUpViewModel.class)
    // com.alravik.android.news.features.caught_up.CaughtUpViewModel
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
