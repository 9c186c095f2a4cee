/*
 * Fills the five @Inject fields of an ArticleView from providers held since construction.
 * injectMembers calls get() on each provider once per injection and writes each result through a
 * static inject method, which assigns the package-visible field directly. One create factory takes
 * dagger.internal Providers; the other wraps javax.inject Providers with
 * Providers.asDaggerProvider.
 */
package com.alravik.android.news.features.article.view;

import com.alravik.android.core.di.DataLayer;
import com.alravik.android.news.features.article.contributors.ContributorsDisplayUseCase;
import com.alravik.android.news.features.article.morelikethis.MoreLikeThisParseLyUseCase;
import com.alravik.android.news.features.article.morelikethis.TrainParselyProfileUseCase;
import com.alravik.android.subscriptions.domain.WatchMarketAccessUseCase;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * One injector can serve many ArticleViews. Each injectMembers call takes new values from the
 * providers, so whether views share an instance depends on how each provider is scoped.
 */
@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ArticleView_MembersInjector implements MembersInjector<ArticleView> {
  // Kept for the injector's lifetime and queried on every injectMembers call, as are the other
  // four providers.
  private final Provider<WatchMarketAccessUseCase> watchMarketAccessUseCaseProvider;

  private final Provider<MoreLikeThisParseLyUseCase> moreLikeThisParseLyUseCaseProvider;

  private final Provider<TrainParselyProfileUseCase> trainParselyProfileUseCaseProvider;

  private final Provider<ContributorsDisplayUseCase> contributorsDisplayUseCaseProvider;

  private final Provider<CoroutineDispatcher> backgroundDispatcherProvider;

  public ArticleView_MembersInjector(
      Provider<WatchMarketAccessUseCase> watchMarketAccessUseCaseProvider,
      Provider<MoreLikeThisParseLyUseCase> moreLikeThisParseLyUseCaseProvider,
      Provider<TrainParselyProfileUseCase> trainParselyProfileUseCaseProvider,
      Provider<ContributorsDisplayUseCase> contributorsDisplayUseCaseProvider,
      Provider<CoroutineDispatcher> backgroundDispatcherProvider) {
    this.watchMarketAccessUseCaseProvider = watchMarketAccessUseCaseProvider;
    this.moreLikeThisParseLyUseCaseProvider = moreLikeThisParseLyUseCaseProvider;
    this.trainParselyProfileUseCaseProvider = trainParselyProfileUseCaseProvider;
    this.contributorsDisplayUseCaseProvider = contributorsDisplayUseCaseProvider;
    this.backgroundDispatcherProvider = backgroundDispatcherProvider;
  }

  // Equivalent to calling the constructor; no provider is queried until injectMembers runs.
  public static MembersInjector<ArticleView> create(
      Provider<WatchMarketAccessUseCase> watchMarketAccessUseCaseProvider,
      Provider<MoreLikeThisParseLyUseCase> moreLikeThisParseLyUseCaseProvider,
      Provider<TrainParselyProfileUseCase> trainParselyProfileUseCaseProvider,
      Provider<ContributorsDisplayUseCase> contributorsDisplayUseCaseProvider,
      Provider<CoroutineDispatcher> backgroundDispatcherProvider) {
    return new ArticleView_MembersInjector(watchMarketAccessUseCaseProvider, moreLikeThisParseLyUseCaseProvider, trainParselyProfileUseCaseProvider, contributorsDisplayUseCaseProvider, backgroundDispatcherProvider);
  }

  // Lets callers that hold only standard javax.inject providers build the injector. The wrapping
  // happens once here, not on each injection.
  public static MembersInjector<ArticleView> create(
      javax.inject.Provider<WatchMarketAccessUseCase> watchMarketAccessUseCaseProvider,
      javax.inject.Provider<MoreLikeThisParseLyUseCase> moreLikeThisParseLyUseCaseProvider,
      javax.inject.Provider<TrainParselyProfileUseCase> trainParselyProfileUseCaseProvider,
      javax.inject.Provider<ContributorsDisplayUseCase> contributorsDisplayUseCaseProvider,
      javax.inject.Provider<CoroutineDispatcher> backgroundDispatcherProvider) {
    return new ArticleView_MembersInjector(Providers.<WatchMarketAccessUseCase>asDaggerProvider(watchMarketAccessUseCaseProvider), Providers.<MoreLikeThisParseLyUseCase>asDaggerProvider(moreLikeThisParseLyUseCaseProvider), Providers.<TrainParselyProfileUseCase>asDaggerProvider(trainParselyProfileUseCaseProvider), Providers.<ContributorsDisplayUseCase>asDaggerProvider(contributorsDisplayUseCaseProvider), Providers.<CoroutineDispatcher>asDaggerProvider(backgroundDispatcherProvider));
  }

  // Each provider's get() is called exactly once per call, in field declaration order, and every
  // result is assigned even if it is null.
  @Override
  public void injectMembers(ArticleView instance) {
    injectWatchMarketAccessUseCase(instance, watchMarketAccessUseCaseProvider.get());
    injectMoreLikeThisParseLyUseCase(instance, moreLikeThisParseLyUseCaseProvider.get());
    injectTrainParselyProfileUseCase(instance, trainParselyProfileUseCaseProvider.get());
    injectContributorsDisplayUseCase(instance, contributorsDisplayUseCaseProvider.get());
    injectBackgroundDispatcher(instance, backgroundDispatcherProvider.get());
  }

  // Static, so a field can be set without an injector instance. The annotation names the exact
  // field it writes.
  @InjectedFieldSignature("com.alravik.android.news.features.article.view.ArticleView.watchMarketAccessUseCase")
  public static void injectWatchMarketAccessUseCase(ArticleView instance,
      WatchMarketAccessUseCase watchMarketAccessUseCase) {
    instance.watchMarketAccessUseCase = watchMarketAccessUseCase;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.article.view.ArticleView.moreLikeThisParseLyUseCase")
  public static void injectMoreLikeThisParseLyUseCase(ArticleView instance,
      MoreLikeThisParseLyUseCase moreLikeThisParseLyUseCase) {
    instance.moreLikeThisParseLyUseCase = moreLikeThisParseLyUseCase;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.article.view.ArticleView.trainParselyProfileUseCase")
  public static void injectTrainParselyProfileUseCase(ArticleView instance,
      TrainParselyProfileUseCase trainParselyProfileUseCase) {
    instance.trainParselyProfileUseCase = trainParselyProfileUseCase;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.article.view.ArticleView.contributorsDisplayUseCase")
  public static void injectContributorsDisplayUseCase(ArticleView instance,
      ContributorsDisplayUseCase contributorsDisplayUseCase) {
    instance.contributorsDisplayUseCase = contributorsDisplayUseCase;
  }

  // The @DataLayer qualifier matches the one on the field, so it selects that specific
  // CoroutineDispatcher binding rather than any dispatcher.
  @InjectedFieldSignature("com.alravik.android.news.features.article.view.ArticleView.backgroundDispatcher")
  @DataLayer
  public static void injectBackgroundDispatcher(ArticleView instance,
      CoroutineDispatcher backgroundDispatcher) {
    instance.backgroundDispatcher = backgroundDispatcher;
  }
}
