/*
 * Produces an IAnalyticsService for a Context. It reads the Context from its provider on each
 * get(), passes it to AppAnalyticsModule's companion provider method, and null-checks the result
 * before returning it.
 */
package com.alravik.android.news.di;

import android.content.Context;

import com.alravik.android.content.IAnalyticsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AppAnalyticsModule_Companion_ProvideIAnalyticsServiceFactory implements Factory<IAnalyticsService> {
  private final Provider<Context> contextProvider;

  public AppAnalyticsModule_Companion_ProvideIAnalyticsServiceFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IAnalyticsService get() {
    // No result is stored; every get() fetches the Context and calls the companion method anew.
    return provideIAnalyticsService(contextProvider.get());
  }

  public static AppAnalyticsModule_Companion_ProvideIAnalyticsServiceFactory create(
      javax.inject.Provider<Context> contextProvider) {
    // Wraps the javax.inject provider, so the field has one type whichever overload the caller
    // uses.
    return new AppAnalyticsModule_Companion_ProvideIAnalyticsServiceFactory(Providers.asDaggerProvider(contextProvider));
  }

  public static AppAnalyticsModule_Companion_ProvideIAnalyticsServiceFactory create(
      Provider<Context> contextProvider) {
    return new AppAnalyticsModule_Companion_ProvideIAnalyticsServiceFactory(contextProvider);
  }

  public static IAnalyticsService provideIAnalyticsService(Context context) {
    return Preconditions.checkNotNullFromProvides(AppAnalyticsModule.Companion.provideIAnalyticsService(context));
  }
}
