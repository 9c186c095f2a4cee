package com.alravik.android.news.features.front;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Hilt modules that register ActivityNavigationViewModel in the ViewModel maps under a class key
 * that is resolved lazily.
 */
public final class ActivityNavigationViewModel_HiltModules {
  private ActivityNavigationViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the ViewModel into the ViewModel map keyed by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(
        ActivityNavigationViewModel.class
    )
    public abstract ViewModel binds(ActivityNavigationViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds a true entry to the key map, marking this ViewModel as known under its class key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(
        ActivityNavigationViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
