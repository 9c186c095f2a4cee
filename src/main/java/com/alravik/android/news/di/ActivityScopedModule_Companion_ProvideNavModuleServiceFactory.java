/*
 * Builds an INavModuleService from a Context. On each call, get() pulls the Context from the
 * stored provider and passes it to the companion's provider method, so every get() makes a fresh
 * call with whatever Context the provider yields.
 */
package com.alravik.android.news.di;

import android.content.Context;

import com.alravik.android.utils.INavModuleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ActivityScopedModule_Companion_ProvideNavModuleServiceFactory implements Factory<INavModuleService> {
  private final Provider<Context> contextProvider;

  public ActivityScopedModule_Companion_ProvideNavModuleServiceFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public INavModuleService get() {
    return provideNavModuleService(contextProvider.get());
  }

  public static ActivityScopedModule_Companion_ProvideNavModuleServiceFactory create(
      javax.inject.Provider<Context> contextProvider) {
    // This overload accepts a standard javax.inject provider and wraps it in Dagger's own Provider
    // type, so both create paths store the same kind of field.
    return new ActivityScopedModule_Companion_ProvideNavModuleServiceFactory(Providers.asDaggerProvider(contextProvider));
  }

  public static ActivityScopedModule_Companion_ProvideNavModuleServiceFactory create(
      Provider<Context> contextProvider) {
    return new ActivityScopedModule_Companion_ProvideNavModuleServiceFactory(contextProvider);
  }

  public static INavModuleService provideNavModuleService(Context context) {
    return Preconditions.checkNotNullFromProvides(ActivityScopedModule.Companion.provideNavModuleService(context));
  }
}
