/*
 * Supplies an ISectionEnum by delegating to the companion's no-argument provider. get() and the
 * static method take the same path; the static one can be called without a factory instance.
 */
package com.alravik.android.news.di;

import com.alravik.android.utils.ISectionEnum;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityScopedModule_Companion_ProvideSectionEnumServiceFactory implements Factory<ISectionEnum> {
  @Override
  public ISectionEnum get() {
    return provideSectionEnumService();
  }

  public static ActivityScopedModule_Companion_ProvideSectionEnumServiceFactory create() {
    return ActivityScopedModule_Companion_ProvideSectionEnumServiceFactory.InstanceHolder.INSTANCE;
  }

  public static ISectionEnum provideSectionEnumService() {
    return Preconditions.checkNotNullFromProvides(ActivityScopedModule.Companion.provideSectionEnumService());
  }

  private static final class InstanceHolder {
    /**
     * The instance is held in a nested class, so it is created on the first create() call rather
     * than when the outer class loads.
     */
    static final ActivityScopedModule_Companion_ProvideSectionEnumServiceFactory INSTANCE = new ActivityScopedModule_Companion_ProvideSectionEnumServiceFactory();
  }
}
