/*
 * Supplies an IWeatherUrlProducer through
 * ActivityScopedModule.Companion.provideWeatherUrlProducer, which needs no dependencies, so this
 * stateless factory exists once and is reused.
 */
package com.alravik.android.news.di;

import com.alravik.android.weather.utils.IWeatherUrlProducer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityScopedModule_Companion_ProvideWeatherUrlProducerFactory implements Factory<IWeatherUrlProducer> {
  @Override
  public IWeatherUrlProducer get() {
    // Each call invokes the companion method again. Nothing is cached here, so whether the same
    // producer comes back depends on that method.
    return provideWeatherUrlProducer();
  }

  public static ActivityScopedModule_Companion_ProvideWeatherUrlProducerFactory create() {
    return ActivityScopedModule_Companion_ProvideWeatherUrlProducerFactory.InstanceHolder.INSTANCE;
  }

  public static IWeatherUrlProducer provideWeatherUrlProducer() {
    return Preconditions.checkNotNullFromProvides(ActivityScopedModule.Companion.provideWeatherUrlProducer());
  }

  private static final class InstanceHolder {
    static final ActivityScopedModule_Companion_ProvideWeatherUrlProducerFactory INSTANCE = new ActivityScopedModule_Companion_ProvideWeatherUrlProducerFactory();
  }
}
