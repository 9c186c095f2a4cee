/*
 * Registers RibbonViewModel with Hilt's view-model lookup in two places: BindsModule, in the
 * view-model component, maps the RibbonViewModel class key to the instance as a ViewModel, while
 * KeyModule, in the activity-retained component, adds the same class key to the key set with the
 * value true.
 */
package com.alravik.android.news.features.base.view;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RibbonViewModel_HiltModules {
  /**
   * Only a holder for the two modules, so it is never instantiated.
   */
  private RibbonViewModel_HiltModules() {}

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(RibbonViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(RibbonViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(RibbonViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {

      return true;
    }
  }
}
