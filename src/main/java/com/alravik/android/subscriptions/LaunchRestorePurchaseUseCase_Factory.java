/*
 * Builds a LaunchRestorePurchaseUseCase around a Context taken from a stored provider.
 */
package com.alravik.android.subscriptions;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class LaunchRestorePurchaseUseCase_Factory implements Factory<LaunchRestorePurchaseUseCase> {
  private final Provider<Context> contextProvider;

  public LaunchRestorePurchaseUseCase_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LaunchRestorePurchaseUseCase get() {
    // Reads the provider on every call, so each returned use case gets whatever Context the
    // binding supplies at that moment.
    return newInstance(contextProvider.get());
  }

  public static LaunchRestorePurchaseUseCase_Factory create(
      javax.inject.Provider<Context> contextProvider) {
    // Converts the javax.inject provider with Providers.asDaggerProvider before storing it.
    return new LaunchRestorePurchaseUseCase_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static LaunchRestorePurchaseUseCase_Factory create(Provider<Context> contextProvider) {
    return new LaunchRestorePurchaseUseCase_Factory(contextProvider);
  }

  public static LaunchRestorePurchaseUseCase newInstance(Context context) {
    return new LaunchRestorePurchaseUseCase(context);
  }
}
