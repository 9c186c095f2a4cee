/*
 * Dagger factory that builds a new CriteoWrapper from the provided Context on each get call.
 */
package com.alravik.android.ads;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CriteoWrapper_Factory implements Factory<CriteoWrapper> {
  private final Provider<Context> contextProvider;

  public CriteoWrapper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CriteoWrapper get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Wraps a javax.inject Provider with Providers.asDaggerProvider, then builds the same factory as
   * the overload below.
   */
  public static CriteoWrapper_Factory create(javax.inject.Provider<Context> contextProvider) {
    return new CriteoWrapper_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static CriteoWrapper_Factory create(Provider<Context> contextProvider) {
    return new CriteoWrapper_Factory(contextProvider);
  }

  /**
   * Creates the wrapper directly, without going through any provider.
   */
  public static CriteoWrapper newInstance(Context context) {
    return new CriteoWrapper(context);
  }
}
