/*
 * Holds a provider for each of ActivityProfile's three injected fields. On each injectMembers call
 * it draws one value from each and writes it through a static setter; the setters can also be
 * called on their own.
 */
package com.alravik.android.news.settings;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.utils.SubscriptionPreviewHandler;
import com.alravik.android.utils.WebViewSubscriptionHeaderHandler;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Fills the activity's injected fields after construction, since the framework creates it rather
 * than the graph.
 */
public final class ActivityProfile_MembersInjector implements MembersInjector<ActivityProfile> {
  /**
   * Each provider is read on every injectMembers call rather than stored as a value, so whether
   * two activities share an object depends on the provider's own scope.
   */
  private final Provider<IApplicationConfiguration> appConfigProvider;
  private final Provider<SubscriptionPreviewHandler> subscriptionPreviewHandlerProvider;
  private final Provider<WebViewSubscriptionHeaderHandler> webViewSubscriptionHeaderHandlerProvider;

  public ActivityProfile_MembersInjector(Provider<IApplicationConfiguration> appConfigProvider,
      Provider<SubscriptionPreviewHandler> subscriptionPreviewHandlerProvider,
      Provider<WebViewSubscriptionHeaderHandler> webViewSubscriptionHeaderHandlerProvider) {
    this.appConfigProvider = appConfigProvider;
    this.subscriptionPreviewHandlerProvider = subscriptionPreviewHandlerProvider;
    this.webViewSubscriptionHeaderHandlerProvider = webViewSubscriptionHeaderHandlerProvider;
  }

  /**
   * Factory for dagger.internal providers, which it keeps as given.
   */
  public static MembersInjector<ActivityProfile> create(Provider<IApplicationConfiguration> appConfigProvider,
      Provider<SubscriptionPreviewHandler> subscriptionPreviewHandlerProvider,
      Provider<WebViewSubscriptionHeaderHandler> webViewSubscriptionHeaderHandlerProvider) {
    return new ActivityProfile_MembersInjector(appConfigProvider, subscriptionPreviewHandlerProvider, webViewSubscriptionHeaderHandlerProvider);
  }

  /**
   * Builds the same injector from javax.inject providers, each adapted by
   * Providers.asDaggerProvider; the arguments keep the same order, appConfig first.
   */
  public static MembersInjector<ActivityProfile> create(javax.inject.Provider<IApplicationConfiguration> appConfigProvider,
      javax.inject.Provider<SubscriptionPreviewHandler> subscriptionPreviewHandlerProvider,
      javax.inject.Provider<WebViewSubscriptionHeaderHandler> webViewSubscriptionHeaderHandlerProvider) {
    return new ActivityProfile_MembersInjector(Providers.asDaggerProvider(appConfigProvider), Providers.asDaggerProvider(subscriptionPreviewHandlerProvider), Providers.asDaggerProvider(webViewSubscriptionHeaderHandlerProvider));
  }

  @Override
  public void injectMembers(ActivityProfile instance) {
    // Writes appConfig, then subscriptionPreviewHandler, then webViewSubscriptionHeaderHandler.
    // All three are lateinit in the activity, and onCreate reads appConfig and hands
    // webViewSubscriptionHeaderHandler to its WebViewClient, so this must finish before onCreate's
    // body runs.
    injectAppConfig(instance, appConfigProvider.get());
    injectSubscriptionPreviewHandler(instance, subscriptionPreviewHandlerProvider.get());
    injectWebViewSubscriptionHeaderHandler(instance, webViewSubscriptionHeaderHandlerProvider.get());
  }

  /**
   * The annotation records the fully qualified field that each setter writes.
   */
  @InjectedFieldSignature("com.alravik.android.news.settings.ActivityProfile.appConfig")
  public static void injectAppConfig(ActivityProfile instance, IApplicationConfiguration appConfig) {
    instance.appConfig = appConfig;
  }

  @InjectedFieldSignature("com.alravik.android.news.settings.ActivityProfile.subscriptionPreviewHandler")
  public static void injectSubscriptionPreviewHandler(ActivityProfile instance, SubscriptionPreviewHandler subscriptionPreviewHandler) {
    instance.subscriptionPreviewHandler = subscriptionPreviewHandler;
  }

  /**
   * Assigns the field directly, which works because a public Kotlin lateinit property is exposed
   * as a public field.
   */
  @InjectedFieldSignature("com.alravik.android.news.settings.ActivityProfile.webViewSubscriptionHeaderHandler")
  public static void injectWebViewSubscriptionHeaderHandler(ActivityProfile instance, WebViewSubscriptionHeaderHandler webViewSubscriptionHeaderHandler) {
    instance.webViewSubscriptionHeaderHandler = webViewSubscriptionHeaderHandler;
  }
}
