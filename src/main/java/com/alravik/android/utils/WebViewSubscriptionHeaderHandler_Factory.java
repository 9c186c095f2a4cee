/*
 * Builds WebViewSubscriptionHeaderHandler objects for Dagger from four stored providers. On each
 * get it pulls one value from every provider and passes them to the handler's constructor in a
 * fixed order. The two create overloads differ only in whether javax.inject providers must first
 * be adapted to Dagger's Provider type.
 */
package com.alravik.android.utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class WebViewSubscriptionHeaderHandler_Factory implements Factory<WebViewSubscriptionHeaderHandler> {
  /**
   * Two providers share the type String, so the compiler cannot catch a swap between host name and
   * entry point; only their position in the constructor and in newInstance keeps them apart.
   */
  private final Provider<String> hostNameProvider;

  private final Provider<SubscriptionPreviewHandler> subscriptionPreviewHandlerProvider;

  private final Provider<String> entryPointProvider;

  private final Provider<Context> contextProvider;

  public WebViewSubscriptionHeaderHandler_Factory(Provider<String> hostNameProvider,
      Provider<SubscriptionPreviewHandler> subscriptionPreviewHandlerProvider,
      Provider<String> entryPointProvider, Provider<Context> contextProvider) {
    this.hostNameProvider = hostNameProvider;
    this.subscriptionPreviewHandlerProvider = subscriptionPreviewHandlerProvider;
    this.entryPointProvider = entryPointProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public WebViewSubscriptionHeaderHandler get() {
    // Calls all four providers on every get, so each call builds a new handler; the arguments are
    // shared between handlers only if their providers return the same instance.
    return newInstance(hostNameProvider.get(), subscriptionPreviewHandlerProvider.get(), entryPointProvider.get(), contextProvider.get());
  }

  public static WebViewSubscriptionHeaderHandler_Factory create(
      javax.inject.Provider<String> hostNameProvider,
      javax.inject.Provider<SubscriptionPreviewHandler> subscriptionPreviewHandlerProvider,
      javax.inject.Provider<String> entryPointProvider, javax.inject.Provider<Context> contextProvider) {
    // Wraps each javax.inject provider with Providers.asDaggerProvider so that both overloads end
    // in the same constructor.
    return new WebViewSubscriptionHeaderHandler_Factory(Providers.asDaggerProvider(hostNameProvider), Providers.asDaggerProvider(subscriptionPreviewHandlerProvider), Providers.asDaggerProvider(entryPointProvider), Providers.asDaggerProvider(contextProvider));
  }

  public static WebViewSubscriptionHeaderHandler_Factory create(
      Provider<String> hostNameProvider,
      Provider<SubscriptionPreviewHandler> subscriptionPreviewHandlerProvider,
      Provider<String> entryPointProvider, Provider<Context> contextProvider) {
    return new WebViewSubscriptionHeaderHandler_Factory(hostNameProvider, subscriptionPreviewHandlerProvider, entryPointProvider, contextProvider);
  }

  /**
   * Takes already-resolved values and skips the providers, so it can build a handler without a
   * Dagger graph.
   */
  public static WebViewSubscriptionHeaderHandler newInstance(String hostName,
      SubscriptionPreviewHandler subscriptionPreviewHandler, String entryPoint, Context context) {
    return new WebViewSubscriptionHeaderHandler(hostName, subscriptionPreviewHandler, entryPoint, context);
  }
}
