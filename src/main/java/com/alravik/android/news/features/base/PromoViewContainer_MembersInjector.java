/*
 * Fills the three injected fields of a PromoViewContainer from providers. Each create overload
 * builds the injector, and injectMembers takes one value from each provider and assigns it through
 * the matching static method. These direct assignments only work while the target fields stay
 * non-private and in this package.
 */
package com.alravik.android.news.features.base;

import com.alravik.android.news.features.article.morelikethis.TrainParselyProfileUseCase;
import com.alravik.android.subscriptions.data.GupLocalDataSource;
import com.alravik.android.utils.WebViewSubscriptionHeaderHandler;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PromoViewContainer_MembersInjector implements MembersInjector<PromoViewContainer> {
  // Providers are held instead of values, so every injectMembers call asks each provider again.
  private final Provider<TrainParselyProfileUseCase> trainParselyProfileUseCaseProvider;

  private final Provider<GupLocalDataSource> gupLocalDataSourceProvider;

  private final Provider<WebViewSubscriptionHeaderHandler> webViewSubscriptionHeaderHandlerProvider;

  public PromoViewContainer_MembersInjector(
      Provider<TrainParselyProfileUseCase> trainParselyProfileUseCaseProvider,
      Provider<GupLocalDataSource> gupLocalDataSourceProvider,
      Provider<WebViewSubscriptionHeaderHandler> webViewSubscriptionHeaderHandlerProvider) {
    this.trainParselyProfileUseCaseProvider = trainParselyProfileUseCaseProvider;
    this.gupLocalDataSourceProvider = gupLocalDataSourceProvider;
    this.webViewSubscriptionHeaderHandlerProvider = webViewSubscriptionHeaderHandlerProvider;
  }

  // Takes Dagger's own Provider type and passes the providers through unchanged.
  public static MembersInjector<PromoViewContainer> create(
      Provider<TrainParselyProfileUseCase> trainParselyProfileUseCaseProvider,
      Provider<GupLocalDataSource> gupLocalDataSourceProvider,
      Provider<WebViewSubscriptionHeaderHandler> webViewSubscriptionHeaderHandlerProvider) {
    return new PromoViewContainer_MembersInjector(trainParselyProfileUseCaseProvider, gupLocalDataSourceProvider, webViewSubscriptionHeaderHandlerProvider);
  }

  // Accepts javax.inject providers and wraps each one with Providers.asDaggerProvider, so both
  // provider types produce the same kind of injector.
  public static MembersInjector<PromoViewContainer> create(
      javax.inject.Provider<TrainParselyProfileUseCase> trainParselyProfileUseCaseProvider,
      javax.inject.Provider<GupLocalDataSource> gupLocalDataSourceProvider,
      javax.inject.Provider<WebViewSubscriptionHeaderHandler> webViewSubscriptionHeaderHandlerProvider) {
    return new PromoViewContainer_MembersInjector(Providers.asDaggerProvider(trainParselyProfileUseCaseProvider), Providers.asDaggerProvider(gupLocalDataSourceProvider), Providers.asDaggerProvider(webViewSubscriptionHeaderHandlerProvider));
  }

  @Override
  public void injectMembers(PromoViewContainer instance) {
    // Each call to injectMembers replaces all three fields on the given instance, and the order of
    // assignment does not change the result.
    injectTrainParselyProfileUseCase(instance, trainParselyProfileUseCaseProvider.get());
    injectGupLocalDataSource(instance, gupLocalDataSourceProvider.get());
    injectWebViewSubscriptionHeaderHandler(instance, webViewSubscriptionHeaderHandlerProvider.get());
  }

  // The static setters let a single field be assigned without building an injector, for example
  // when a caller already holds the value.
  public static void injectTrainParselyProfileUseCase(PromoViewContainer instance,
      TrainParselyProfileUseCase trainParselyProfileUseCase) {
    instance.trainParselyProfileUseCase = trainParselyProfileUseCase;
  }

  public static void injectGupLocalDataSource(PromoViewContainer instance,
      GupLocalDataSource gupLocalDataSource) {
    instance.gupLocalDataSource = gupLocalDataSource;
  }

  public static void injectWebViewSubscriptionHeaderHandler(PromoViewContainer instance,
      WebViewSubscriptionHeaderHandler webViewSubscriptionHeaderHandler) {
    instance.webViewSubscriptionHeaderHandler = webViewSubscriptionHeaderHandler;
  }
}
