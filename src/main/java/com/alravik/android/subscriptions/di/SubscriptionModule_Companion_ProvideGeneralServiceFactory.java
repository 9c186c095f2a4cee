/*
 * Supplies ContentRetriever.GeneralService to Dagger by calling the companion provider method and
 * null-checking its result; create() hands out one lazily built shared factory.
 */
package com.alravik.android.subscriptions.di;

import com.alravik.android.core_networking.ContentRetriever;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SubscriptionModule_Companion_ProvideGeneralServiceFactory implements Factory<ContentRetriever.GeneralService> {
  @Override
  public ContentRetriever.GeneralService get() {
    return provideGeneralService();
  }

  public static SubscriptionModule_Companion_ProvideGeneralServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ContentRetriever.GeneralService provideGeneralService() {
    // Nothing is cached here: every get() reruns the companion method, so any reuse depends on
    // what that method returns.
    return Preconditions.checkNotNullFromProvides(SubscriptionModule.Companion.provideGeneralService());
  }

  private static final class InstanceHolder {
    static final SubscriptionModule_Companion_ProvideGeneralServiceFactory INSTANCE = new SubscriptionModule_Companion_ProvideGeneralServiceFactory();
  }
}
