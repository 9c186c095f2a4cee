/*
 * Builds a GupLocalDataSource from a Context provider. Each get() reads a Context from the
 * provider and constructs a new data source through newInstance. The javax.inject create overload
 * adapts its argument with Providers.asDaggerProvider, while the other stores the dagger Provider
 * as given.
 */
package com.alravik.android.subscriptions.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class GupLocalDataSource_Factory implements Factory<GupLocalDataSource> {
  private final Provider<Context> contextProvider;

  public GupLocalDataSource_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GupLocalDataSource get() {
    return newInstance(contextProvider.get());
  }

  public static GupLocalDataSource_Factory create(javax.inject.Provider<Context> contextProvider) {
    return new GupLocalDataSource_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static GupLocalDataSource_Factory create(Provider<Context> contextProvider) {
    return new GupLocalDataSource_Factory(contextProvider);
  }

  public static GupLocalDataSource newInstance(Context context) {
    return new GupLocalDataSource(context);
  }
}
