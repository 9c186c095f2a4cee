/*
 * Registers ActivityNavigationViewModel with Hilt's view model lookup in two parts. BindsModule,
 * in the ViewModelComponent, maps the class key to the view model instance. KeyModule, in the
 * ActivityRetainedComponent, adds the same class key to the key set that marks it as a Hilt view
 * model.
 */
package com.alravik.android.news.features.front;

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

public final class ActivityNavigationViewModel_HiltModules {
  /**
   * The private constructor keeps this class a container for the two modules only.
   */
  private ActivityNavigationViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        ActivityNavigationViewModel.class
    )
    @HiltViewModelMap
    public abstract ViewModel binds(ActivityNavigationViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        ActivityNavigationViewModel.class
    )
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
