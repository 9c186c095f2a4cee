/*
 * Supplies WindowInsetsListener instances. Each get pulls a SystemInsetPadder from the stored
 * provider and hands it to the listener's constructor. The create overloads accept either
 * javax.inject or Dagger providers and convert the javax.inject kind.
 */
package com.alravik.android.utils;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class WindowInsetsListener_Factory implements Factory<WindowInsetsListener> {
  private final Provider<SystemInsetPadder> systemInsetPadderProvider;

  public WindowInsetsListener_Factory(Provider<SystemInsetPadder> systemInsetPadderProvider) {
    this.systemInsetPadderProvider = systemInsetPadderProvider;
  }

  @Override
  public WindowInsetsListener get() {
    // Builds a new listener on every call; listeners share a padder only when its provider returns
    // the same one.
    return newInstance(systemInsetPadderProvider.get());
  }

  public static WindowInsetsListener_Factory create(
      javax.inject.Provider<SystemInsetPadder> systemInsetPadderProvider) {
    return new WindowInsetsListener_Factory(Providers.asDaggerProvider(systemInsetPadderProvider));
  }

  public static WindowInsetsListener_Factory create(
      Provider<SystemInsetPadder> systemInsetPadderProvider) {
    return new WindowInsetsListener_Factory(systemInsetPadderProvider);
  }

  public static WindowInsetsListener newInstance(SystemInsetPadder systemInsetPadder) {
    return new WindowInsetsListener(systemInsetPadder);
  }
}
