/*
 * Registers CatchUpViewModel for Hilt view-model lookup through two map contributions that share
 * one lazy class key. BindsModule, installed in the ViewModelComponent, puts the view model into
 * the map of ViewModel bindings. KeyModule, installed in the ActivityRetainedComponent, adds the
 * same key to the key set.
 */
package com.alravik.android.news.feature.foryou.catchup;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CatchUpViewModel_HiltModules {
  private CatchUpViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CatchUpViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CatchUpViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CatchUpViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence in the set matters. The value true carries nothing else.
      return true;
    }
  }
}
