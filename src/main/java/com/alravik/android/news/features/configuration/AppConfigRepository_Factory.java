/*
 * Builds an AppConfigRepository from a Context provider. The Context is read only when get() runs,
 * and each get() call constructs a new repository through newInstance.
 */
package com.alravik.android.news.features.configuration;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppConfigRepository_Factory implements Factory<AppConfigRepository> {
  private final Provider<Context> contextProvider;

  public AppConfigRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppConfigRepository get() {
    return newInstance(contextProvider.get());
  }

  public static AppConfigRepository_Factory create(
      javax.inject.Provider<Context> contextProvider) {
    // Wraps the javax.inject provider with Providers.asDaggerProvider so it fits the Dagger
    // Provider field; the other overload stores its argument as is.
    return new AppConfigRepository_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static AppConfigRepository_Factory create(Provider<Context> contextProvider) {
    return new AppConfigRepository_Factory(contextProvider);
  }

  public static AppConfigRepository newInstance(Context context) {
    return new AppConfigRepository(context);
  }
}
