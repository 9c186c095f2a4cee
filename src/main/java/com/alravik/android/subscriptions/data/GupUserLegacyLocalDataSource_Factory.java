/*
 * Builds a GupUserLegacyLocalDataSource around a Context from a stored provider.
 */
package com.alravik.android.subscriptions.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class GupUserLegacyLocalDataSource_Factory implements Factory<GupUserLegacyLocalDataSource> {
  private final Provider<Context> contextProvider;

  public GupUserLegacyLocalDataSource_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GupUserLegacyLocalDataSource get() {
    // Reads a Context on every call and returns a new data source each time; this factory keeps no
    // instance between calls.
    return newInstance(contextProvider.get());
  }

  public static GupUserLegacyLocalDataSource_Factory create(
      javax.inject.Provider<Context> contextProvider) {
    // Wraps the javax.inject provider with Providers.asDaggerProvider, so the field always holds a
    // dagger Provider.
    return new GupUserLegacyLocalDataSource_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static GupUserLegacyLocalDataSource_Factory create(Provider<Context> contextProvider) {
    return new GupUserLegacyLocalDataSource_Factory(contextProvider);
  }

  public static GupUserLegacyLocalDataSource newInstance(Context context) {
    return new GupUserLegacyLocalDataSource(context);
  }
}
