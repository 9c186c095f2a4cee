/*
 * Produces the IApplicationConfiguration by passing a Context from its provider to the held
 * SingleInstanceServicesModule's provideAppConfig, and throws if that call returns null. The
 * module instance and the Context provider are fixed at construction; the Context is read fresh on
 * each get().
 */
package com.alravik.android.news.di;

import android.content.Context;

import com.alravik.android.configuration.IApplicationConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SingleInstanceServicesModule_ProvideAppConfigFactory implements Factory<IApplicationConfiguration> {
  private final SingleInstanceServicesModule module;

  private final Provider<Context> contextProvider;

  public SingleInstanceServicesModule_ProvideAppConfigFactory(SingleInstanceServicesModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IApplicationConfiguration get() {
    return provideAppConfig(module, contextProvider.get());
  }

  public static SingleInstanceServicesModule_ProvideAppConfigFactory create(
      SingleInstanceServicesModule module, javax.inject.Provider<Context> contextProvider) {
    // Overload for javax.inject providers: the Context provider is wrapped so get() can use
    // Dagger's Provider type.
    return new SingleInstanceServicesModule_ProvideAppConfigFactory(module, Providers.asDaggerProvider(contextProvider));
  }

  public static SingleInstanceServicesModule_ProvideAppConfigFactory create(
      SingleInstanceServicesModule module, Provider<Context> contextProvider) {
    return new SingleInstanceServicesModule_ProvideAppConfigFactory(module, contextProvider);
  }

  public static IApplicationConfiguration provideAppConfig(SingleInstanceServicesModule instance,
      Context context) {
    // A null configuration from the module raises an exception here rather than being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideAppConfig(context));
  }
}
