/*
 * Supplies the legacy subscription data source to Dagger by calling the companion provider method
 * and passing its result through Preconditions.checkNotNullFromProvides, which throws if that
 * method returns null. create() always returns one shared instance.
 */
package com.alravik.android.subscriptions.di;

import com.alravik.android.subscriptions.LegacySubscriptionDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SubscriptionModule_Companion_GetLegacySubscriptionDataSourceFactory implements Factory<LegacySubscriptionDataSource> {
  @Override
  public LegacySubscriptionDataSource get() {
    return getLegacySubscriptionDataSource();
  }

  public static SubscriptionModule_Companion_GetLegacySubscriptionDataSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LegacySubscriptionDataSource getLegacySubscriptionDataSource() {
    return Preconditions.checkNotNullFromProvides(SubscriptionModule.Companion.getLegacySubscriptionDataSource());
  }

  // The JVM initializes this nested holder on first use, so the single factory is built lazily and
  // only once.
  private static final class InstanceHolder {
    static final SubscriptionModule_Companion_GetLegacySubscriptionDataSourceFactory INSTANCE = new SubscriptionModule_Companion_GetLegacySubscriptionDataSourceFactory();
  }
}
