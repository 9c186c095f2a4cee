/*
 * Supplies an IHideAdDialog by calling ActivityScopedModule.Companion.provideHideAdView with no
 * inputs; the factory holds no state, so a single instance is shared.
 */
package com.alravik.android.news.di;

import com.alravik.android.weather.utils.IHideAdDialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityScopedModule_Companion_ProvideHideAdViewFactory implements Factory<IHideAdDialog> {
  @Override
  public IHideAdDialog get() {
    return provideHideAdView();
  }

  public static ActivityScopedModule_Companion_ProvideHideAdViewFactory create() {
    return ActivityScopedModule_Companion_ProvideHideAdViewFactory.InstanceHolder.INSTANCE;
  }

  public static IHideAdDialog provideHideAdView() {
    // A null from the companion method becomes an exception here instead of being handed to the
    // injection site.
    return Preconditions.checkNotNullFromProvides(ActivityScopedModule.Companion.provideHideAdView());
  }

  private static final class InstanceHolder {
    static final ActivityScopedModule_Companion_ProvideHideAdViewFactory INSTANCE = new ActivityScopedModule_Companion_ProvideHideAdViewFactory();
  }
}
