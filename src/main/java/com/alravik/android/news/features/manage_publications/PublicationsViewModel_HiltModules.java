/*
 * Registers PublicationsViewModel with Hilt's view model lookup in two parts. BindsModule,
 * installed in the view model component, puts the injected instance into the ViewModel map under a
 * lazy class key. KeyModule, installed in the activity-retained component, adds the same class key
 * with the value true to the key set.
 */
package com.alravik.android.news.features.manage_publications;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PublicationsViewModel_HiltModules {
  private PublicationsViewModel_HiltModules() {}

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(PublicationsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PublicationsViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(PublicationsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value only marks presence; the class key is what records the model.
      return true;
    }
  }
}
