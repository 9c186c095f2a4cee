/*
 * Registers MyTopicsPagerFragmentViewModel with Hilt's view model lookup through two Dagger
 * modules that share one lazy class key. The outer class only groups them and cannot be
 * instantiated.
 */
package com.alravik.android.news.features.my_topics;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MyTopicsPagerFragmentViewModel_HiltModules {
  private MyTopicsPagerFragmentViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the class key to the key set in the activity-retained component; the true value only
     * marks that the key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MyTopicsPagerFragmentViewModel.class)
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
     * Binds the injected instance into the ViewModel map of the view model component under the
     * same key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MyTopicsPagerFragmentViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MyTopicsPagerFragmentViewModel vm);
  }
}
