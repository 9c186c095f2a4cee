/*
 * Hands out a SubscriptionPreviewHandler by calling the module's
 * provideSubscriptionPreviewHandler, which takes no arguments. Because there are no dependencies,
 * there is a single create and no provider fields. Each get() calls the module again, since
 * nothing is stored here.
 */
package com.alravik.android.news.di;

import com.alravik.android.utils.SubscriptionPreviewHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SingleInstanceServicesModule_ProvideSubscriptionPreviewHandlerFactory implements Factory<SubscriptionPreviewHandler> {
  private final SingleInstanceServicesModule module;

  public SingleInstanceServicesModule_ProvideSubscriptionPreviewHandlerFactory(
      SingleInstanceServicesModule module) {
    this.module = module;
  }

  @Override
  public SubscriptionPreviewHandler get() {
    return provideSubscriptionPreviewHandler(module);
  }

  public static SingleInstanceServicesModule_ProvideSubscriptionPreviewHandlerFactory create(
      SingleInstanceServicesModule module) {
    return new SingleInstanceServicesModule_ProvideSubscriptionPreviewHandlerFactory(module);
  }

  /**
   * A null from the module is reported as a NullPointerException at this point.
   */
  public static SubscriptionPreviewHandler provideSubscriptionPreviewHandler(
      SingleInstanceServicesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSubscriptionPreviewHandler());
  }
}
