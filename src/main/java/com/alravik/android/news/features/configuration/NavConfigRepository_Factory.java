/*
 * Builds a NavConfigRepository from a Context provider. The Context is fetched only when get()
 * runs, and each get() call constructs a new repository through newInstance.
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
public final class NavConfigRepository_Factory implements Factory<NavConfigRepository> {
  private final Provider<Context> contextProvider;

  public NavConfigRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NavConfigRepository get() {
    return newInstance(contextProvider.get());
  }

  public static NavConfigRepository_Factory create(
      javax.inject.Provider<Context> contextProvider) {
    // Wraps the javax.inject provider with Providers.asDaggerProvider so it matches the Dagger
    // Provider field; the other overload stores its argument as is.
    return new NavConfigRepository_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static NavConfigRepository_Factory create(Provider<Context> contextProvider) {
    return new NavConfigRepository_Factory(contextProvider);
  }

  public static NavConfigRepository newInstance(Context context) {
    return new NavConfigRepository(context);
  }
}
