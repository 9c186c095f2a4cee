package com.alravik.android.news.features.base.view;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Registers RibbonViewModel in the ViewModel map, keyed lazily by class name.
 */
public final class RibbonViewModel_HiltModules {
  private RibbonViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(RibbonViewModel.class)
    public abstract ViewModel binds(RibbonViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(RibbonViewModel.class)
    public static boolean provide() {

      // The value is never read; only the key's presence matters.
      return true;
    }
  }
}
