/*
 * Provides an IStoreData built by the module's provideStoreData from a Context. get() pulls the
 * Context from contextProvider on each call and routes it through the static helper. The helper
 * null-checks the result. No value is kept between calls.
 */
package com.alravik.android.news.di;

import android.content.Context;

import com.alravik.android.configuration.IStoreData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SingleInstanceServicesModule_ProvideStoreDataFactory implements Factory<IStoreData> {
  private final SingleInstanceServicesModule module;

  private final Provider<Context> contextProvider;

  public SingleInstanceServicesModule_ProvideStoreDataFactory(SingleInstanceServicesModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IStoreData get() {
    return provideStoreData(module, contextProvider.get());
  }

  /**
   * Wraps the javax.inject.Provider with Providers.asDaggerProvider so that both overloads feed
   * the same constructor.
   */
  public static SingleInstanceServicesModule_ProvideStoreDataFactory create(
      SingleInstanceServicesModule module, javax.inject.Provider<Context> contextProvider) {
    return new SingleInstanceServicesModule_ProvideStoreDataFactory(module, Providers.asDaggerProvider(contextProvider));
  }

  public static SingleInstanceServicesModule_ProvideStoreDataFactory create(
      SingleInstanceServicesModule module, Provider<Context> contextProvider) {
    return new SingleInstanceServicesModule_ProvideStoreDataFactory(module, contextProvider);
  }

  /**
   * Reachable without a factory instance. It throws NullPointerException if the module's
   * provideStoreData returns null.
   */
  public static IStoreData provideStoreData(SingleInstanceServicesModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideStoreData(context));
  }
}
