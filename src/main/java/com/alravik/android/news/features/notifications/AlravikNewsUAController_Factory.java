/*
 * Dagger factory that builds AlravikNewsUAController, asking the Context provider for a context on
 * each get() and passing it to a new controller.
 */
package com.alravik.android.news.features.notifications;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AlravikNewsUAController_Factory implements Factory<AlravikNewsUAController> {
  private final Provider<Context> contextProvider;

  public AlravikNewsUAController_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AlravikNewsUAController get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Wraps a javax.inject provider into Dagger's own Provider type, then builds the same factory as
   * the other overload.
   */
  public static AlravikNewsUAController_Factory create(javax.inject.Provider<Context> contextProvider) {
    return new AlravikNewsUAController_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static AlravikNewsUAController_Factory create(Provider<Context> contextProvider) {
    return new AlravikNewsUAController_Factory(contextProvider);
  }

  public static AlravikNewsUAController newInstance(Context context) {
    return new AlravikNewsUAController(context);
  }
}
