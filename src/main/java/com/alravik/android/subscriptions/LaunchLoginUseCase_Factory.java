/*
 * Builds a LaunchLoginUseCase from a Context provider. get() asks the provider for a Context each
 * time and passes it to newInstance, which returns a new use case per call. The two create
 * overloads differ only in which Provider type they accept.
 */
package com.alravik.android.subscriptions;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class LaunchLoginUseCase_Factory implements Factory<LaunchLoginUseCase> {
  private final Provider<Context> contextProvider;

  public LaunchLoginUseCase_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LaunchLoginUseCase get() {
    return newInstance(contextProvider.get());
  }

  public static LaunchLoginUseCase_Factory create(
      javax.inject.Provider<Context> contextProvider) {
    return new LaunchLoginUseCase_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static LaunchLoginUseCase_Factory create(Provider<Context> contextProvider) {
    return new LaunchLoginUseCase_Factory(contextProvider);
  }

  public static LaunchLoginUseCase newInstance(Context context) {
    return new LaunchLoginUseCase(context);
  }
}
