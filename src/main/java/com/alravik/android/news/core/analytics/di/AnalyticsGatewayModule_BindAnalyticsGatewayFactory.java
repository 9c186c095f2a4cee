/*
 * Produces the AnalyticsGateway by calling the module's bindAnalyticsGateway method with a Context
 * and a coroutine scope pulled from providers on every get(). The module chooses which gateway to
 * return. This factory only gathers the arguments and rejects a null result.
 */
package com.alravik.android.news.core.analytics.di;

import android.content.Context;

import com.alravik.android.news.core.analytics.AnalyticsGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineScope;

public final class AnalyticsGatewayModule_BindAnalyticsGatewayFactory implements Factory<AnalyticsGateway> {
  /**
   * The module object is held directly rather than through a provider because bindAnalyticsGateway
   * is an instance method on it.
   */
  private final AnalyticsGatewayModule module;

  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> dataScopeProvider;

  public AnalyticsGatewayModule_BindAnalyticsGatewayFactory(AnalyticsGatewayModule module,
      Provider<Context> contextProvider, Provider<CoroutineScope> dataScopeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dataScopeProvider = dataScopeProvider;
  }

  @Override
  public AnalyticsGateway get() {
    // Both providers are resolved on each call, so repeated get() calls invoke the module method
    // again rather than reusing one gateway.
    return bindAnalyticsGateway(module, contextProvider.get(), dataScopeProvider.get());
  }

  public static AnalyticsGatewayModule_BindAnalyticsGatewayFactory create(
      AnalyticsGatewayModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<CoroutineScope> dataScopeProvider) {
    return new AnalyticsGatewayModule_BindAnalyticsGatewayFactory(module, Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(dataScopeProvider));
  }

  public static AnalyticsGatewayModule_BindAnalyticsGatewayFactory create(
      AnalyticsGatewayModule module, Provider<Context> contextProvider,
      Provider<CoroutineScope> dataScopeProvider) {
    return new AnalyticsGatewayModule_BindAnalyticsGatewayFactory(module, contextProvider, dataScopeProvider);
  }

  public static AnalyticsGateway bindAnalyticsGateway(AnalyticsGatewayModule instance,
      Context context, CoroutineScope dataScope) {
    // checkNotNullFromProvides throws if the module method returns null, so a null gateway never
    // reaches a consumer.
    return Preconditions.checkNotNullFromProvides(instance.bindAnalyticsGateway(context, dataScope));
  }
}
