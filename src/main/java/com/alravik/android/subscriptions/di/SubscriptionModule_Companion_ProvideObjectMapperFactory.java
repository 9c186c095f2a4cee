/*
 * Supplies the Jackson ObjectMapper to Dagger by calling the companion provider method, with a
 * null result rejected by checkNotNullFromProvides; create() returns one lazily built shared
 * factory.
 */
package com.alravik.android.subscriptions.di;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SubscriptionModule_Companion_ProvideObjectMapperFactory implements Factory<ObjectMapper> {
  @Override
  public ObjectMapper get() {
    return provideObjectMapper();
  }

  public static SubscriptionModule_Companion_ProvideObjectMapperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  // Static, so the mapper can be obtained without any factory instance.
  public static ObjectMapper provideObjectMapper() {
    return Preconditions.checkNotNullFromProvides(SubscriptionModule.Companion.provideObjectMapper());
  }

  private static final class InstanceHolder {
    static final SubscriptionModule_Companion_ProvideObjectMapperFactory INSTANCE = new SubscriptionModule_Companion_ProvideObjectMapperFactory();
  }
}
