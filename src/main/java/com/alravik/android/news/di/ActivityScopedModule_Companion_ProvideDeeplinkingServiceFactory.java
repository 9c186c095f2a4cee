/*
 * Supplies an IDeeplinking to Dagger by calling the module companion's provider method, which
 * takes no inputs, so one stateless factory instance can serve every caller.
 */
package com.alravik.android.news.di;

import com.alravik.android.utils.IDeeplinking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityScopedModule_Companion_ProvideDeeplinkingServiceFactory implements Factory<IDeeplinking> {
  @Override
  public IDeeplinking get() {
    return provideDeeplinkingService();
  }

  public static ActivityScopedModule_Companion_ProvideDeeplinkingServiceFactory create() {
    // Touching InstanceHolder here runs its class initialization on first use, so the shared
    // instance is built lazily and, by JVM rules, only once.
    return ActivityScopedModule_Companion_ProvideDeeplinkingServiceFactory.InstanceHolder.INSTANCE;
  }

  public static IDeeplinking provideDeeplinkingService() {
    return Preconditions.checkNotNullFromProvides(ActivityScopedModule.Companion.provideDeeplinkingService());
  }

  private static final class InstanceHolder {
    static final ActivityScopedModule_Companion_ProvideDeeplinkingServiceFactory INSTANCE = new ActivityScopedModule_Companion_ProvideDeeplinkingServiceFactory();
  }
}
