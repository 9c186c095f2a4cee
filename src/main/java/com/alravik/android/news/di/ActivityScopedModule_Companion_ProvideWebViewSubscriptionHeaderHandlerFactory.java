/*
 * Builds a WebViewSubscriptionHeaderHandler from three inputs: an AppConfigRepository, a
 * SubscriptionPreviewHandler and a Context. The factory stores one provider per input. get() asks
 * each provider for its value, in that order, and hands the values to the companion's provider
 * method through the static helper, which rejects a null result. The two create overloads differ
 * only in whether they first wrap javax.inject providers into Dagger providers.
 */
package com.alravik.android.news.di;

import android.content.Context;

import com.alravik.android.news.features.configuration.AppConfigRepository;
import com.alravik.android.utils.SubscriptionPreviewHandler;
import com.alravik.android.utils.WebViewSubscriptionHeaderHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ActivityScopedModule_Companion_ProvideWebViewSubscriptionHeaderHandlerFactory implements Factory<WebViewSubscriptionHeaderHandler> {
  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<SubscriptionPreviewHandler> subscriptionPreviewHandlerProvider;

  private final Provider<Context> contextProvider;

  /**
   * The constructor keeps the providers, not their values, so nothing is resolved until get()
   * runs.
   */
  public ActivityScopedModule_Companion_ProvideWebViewSubscriptionHeaderHandlerFactory(
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<SubscriptionPreviewHandler> subscriptionPreviewHandlerProvider,
      Provider<Context> contextProvider) {
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.subscriptionPreviewHandlerProvider = subscriptionPreviewHandlerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public WebViewSubscriptionHeaderHandler get() {
    // Java evaluates arguments left to right, so the configuration repository is obtained before
    // the preview handler and the Context; if a provider throws, the later ones are never asked.
    return provideWebViewSubscriptionHeaderHandler(appConfigRepositoryProvider.get(), subscriptionPreviewHandlerProvider.get(), contextProvider.get());
  }

  public static ActivityScopedModule_Companion_ProvideWebViewSubscriptionHeaderHandlerFactory create(
      javax.inject.Provider<AppConfigRepository> appConfigRepositoryProvider,
      javax.inject.Provider<SubscriptionPreviewHandler> subscriptionPreviewHandlerProvider,
      javax.inject.Provider<Context> contextProvider) {
    return new ActivityScopedModule_Companion_ProvideWebViewSubscriptionHeaderHandlerFactory(Providers.asDaggerProvider(appConfigRepositoryProvider), Providers.asDaggerProvider(subscriptionPreviewHandlerProvider), Providers.asDaggerProvider(contextProvider));
  }

  public static ActivityScopedModule_Companion_ProvideWebViewSubscriptionHeaderHandlerFactory create(
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<SubscriptionPreviewHandler> subscriptionPreviewHandlerProvider,
      Provider<Context> contextProvider) {
    return new ActivityScopedModule_Companion_ProvideWebViewSubscriptionHeaderHandlerFactory(appConfigRepositoryProvider, subscriptionPreviewHandlerProvider, contextProvider);
  }

  public static WebViewSubscriptionHeaderHandler provideWebViewSubscriptionHeaderHandler(
      AppConfigRepository appConfigRepository, SubscriptionPreviewHandler subscriptionPreviewHandler,
      Context context) {
    // A null from the companion method raises an exception here instead of reaching the class
    // being injected.
    return Preconditions.checkNotNullFromProvides(ActivityScopedModule.Companion.provideWebViewSubscriptionHeaderHandler(appConfigRepository, subscriptionPreviewHandler, context));
  }
}
