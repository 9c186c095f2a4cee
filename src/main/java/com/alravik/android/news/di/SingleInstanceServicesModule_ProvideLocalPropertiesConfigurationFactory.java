/*
 * Builds an ILocalPropertiesConfiguration for injection. get() asks contextProvider for a Context
 * and passes it, with the stored module, to the static provideLocalPropertiesConfiguration, which
 * calls the module method of the same name. Nothing is cached, so each get() fetches a Context and
 * runs the module method again.
 */
package com.alravik.android.news.di;

import android.content.Context;

import com.alravik.android.configuration.ILocalPropertiesConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SingleInstanceServicesModule_ProvideLocalPropertiesConfigurationFactory implements Factory<ILocalPropertiesConfiguration> {
  private final SingleInstanceServicesModule module;

  private final Provider<Context> contextProvider;

  public SingleInstanceServicesModule_ProvideLocalPropertiesConfigurationFactory(
      SingleInstanceServicesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ILocalPropertiesConfiguration get() {
    return provideLocalPropertiesConfiguration(module, contextProvider.get());
  }

  /**
   * Takes a javax.inject.Provider and adapts it with Providers.asDaggerProvider, because the
   * constructor only accepts dagger's internal Provider type.
   */
  public static SingleInstanceServicesModule_ProvideLocalPropertiesConfigurationFactory create(
      SingleInstanceServicesModule module, javax.inject.Provider<Context> contextProvider) {
    return new SingleInstanceServicesModule_ProvideLocalPropertiesConfigurationFactory(module, Providers.asDaggerProvider(contextProvider));
  }

  public static SingleInstanceServicesModule_ProvideLocalPropertiesConfigurationFactory create(
      SingleInstanceServicesModule module, Provider<Context> contextProvider) {
    return new SingleInstanceServicesModule_ProvideLocalPropertiesConfigurationFactory(module, contextProvider);
  }

  /**
   * Callers can also use this directly with a module and Context they already hold. A null from
   * the module method is thrown here as a NullPointerException rather than being passed on to the
   * injection site.
   */
  public static ILocalPropertiesConfiguration provideLocalPropertiesConfiguration(
      SingleInstanceServicesModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocalPropertiesConfiguration(context));
  }
}
