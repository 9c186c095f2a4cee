/*
 * Creates WindowInsetsListenerWithBackgroundColor objects that combine one injected
 * SystemInsetPadder with a color that is chosen per call. The class does not implement Factory,
 * because get needs an argument that no provider can supply; the Impl class calls get(color) for
 * its callers.
 */
package com.alravik.android.utils;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class WindowInsetsListenerWithBackgroundColor_Factory {
  private final Provider<SystemInsetPadder> systemInsetPadderProvider;

  public WindowInsetsListenerWithBackgroundColor_Factory(
      Provider<SystemInsetPadder> systemInsetPadderProvider) {
    this.systemInsetPadderProvider = systemInsetPadderProvider;
  }

  /**
   * For example, get(color) asks the provider for a padder and then calls newInstance(padder,
   * color), so two calls with the same color still return two separate listeners.
   */
  public WindowInsetsListenerWithBackgroundColor get(int color) {
    return newInstance(systemInsetPadderProvider.get(), color);
  }

  public static WindowInsetsListenerWithBackgroundColor_Factory create(
      javax.inject.Provider<SystemInsetPadder> systemInsetPadderProvider) {
    return new WindowInsetsListenerWithBackgroundColor_Factory(Providers.asDaggerProvider(systemInsetPadderProvider));
  }

  /**
   * Takes a Dagger provider as it is; the javax.inject overload above converts its argument first.
   */
  public static WindowInsetsListenerWithBackgroundColor_Factory create(
      Provider<SystemInsetPadder> systemInsetPadderProvider) {
    return new WindowInsetsListenerWithBackgroundColor_Factory(systemInsetPadderProvider);
  }

  public static WindowInsetsListenerWithBackgroundColor newInstance(SystemInsetPadder systemInsetPadder,
      int color) {
    return new WindowInsetsListenerWithBackgroundColor(systemInsetPadder, color);
  }
}
