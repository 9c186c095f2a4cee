/*
 * Supplies a ReportingService from a no-argument companion method; the factory has no fields, so
 * create() hands out one lazily built shared instance.
 */
package com.alravik.android.news.di;

import com.alravik.android.utils.ReportingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityScopedModule_Companion_ProvideReportingServiceFactory implements Factory<ReportingService> {
  @Override
  public ReportingService get() {
    return provideReportingService();
  }

  public static ActivityScopedModule_Companion_ProvideReportingServiceFactory create() {
    return ActivityScopedModule_Companion_ProvideReportingServiceFactory.InstanceHolder.INSTANCE;
  }

  public static ReportingService provideReportingService() {
    // checkNotNullFromProvides throws if the companion method returns null, so get() never returns
    // null.
    return Preconditions.checkNotNullFromProvides(ActivityScopedModule.Companion.provideReportingService());
  }

  private static final class InstanceHolder {
    static final ActivityScopedModule_Companion_ProvideReportingServiceFactory INSTANCE = new ActivityScopedModule_Companion_ProvideReportingServiceFactory();
  }
}
