/*
 * Implements WindowInsetsListenerWithBackgroundColorFactory by forwarding create(color) to
 * WindowInsetsListenerWithBackgroundColor_Factory. That factory supplies the injected padder,
 * while the caller picks the color at run time. The static create methods wrap one Impl in an
 * InstanceFactory, so every lookup through that provider returns the same factory object.
 */
package com.alravik.android.utils;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class WindowInsetsListenerWithBackgroundColorFactory_Impl implements WindowInsetsListenerWithBackgroundColorFactory {
  private final WindowInsetsListenerWithBackgroundColor_Factory delegateFactory;

  WindowInsetsListenerWithBackgroundColorFactory_Impl(
      WindowInsetsListenerWithBackgroundColor_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WindowInsetsListenerWithBackgroundColor create(int color) {
    // Passes the color through unchanged; each call yields a new listener.
    return delegateFactory.get(color);
  }

  public static Provider<WindowInsetsListenerWithBackgroundColorFactory> create(
      WindowInsetsListenerWithBackgroundColor_Factory delegateFactory) {
    return InstanceFactory.create(new WindowInsetsListenerWithBackgroundColorFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<WindowInsetsListenerWithBackgroundColorFactory> createFactoryProvider(
      WindowInsetsListenerWithBackgroundColor_Factory delegateFactory) {
    return InstanceFactory.create(new WindowInsetsListenerWithBackgroundColorFactory_Impl(delegateFactory));
  }
}
