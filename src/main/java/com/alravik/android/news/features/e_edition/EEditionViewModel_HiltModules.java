/*
 * Registers EEditionViewModel with Hilt's ViewModel machinery through two modules. One marks the
 * class key as present in the key set at activity-retained scope. The other binds the view model
 * into the ViewModel map at view-model scope.
 */
package com.alravik.android.news.features.e_edition;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EEditionViewModel_HiltModules {
  /**
   * The private constructor keeps this holder of nested modules from being instantiated.
   */
  private EEditionViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The key set only needs presence, so the boolean value is always true. The lazy class key
     * uses the class name, taken from the matching LazyMapKey holder, instead of a class literal.
     */
    @Provides
    @IntoMap
    @LazyClassKey(EEditionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds lets Dagger use EEditionViewModel's own binding, supplied by
     * EEditionViewModel_Factory, as the ViewModel entry for this key, with no body to write.
     */
    @Binds
    @IntoMap
    @LazyClassKey(EEditionViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(EEditionViewModel vm);
  }
}
