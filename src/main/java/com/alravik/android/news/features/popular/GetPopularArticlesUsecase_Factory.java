/*
 * Supplies GetPopularArticlesUsecase instances for Dagger from three providers: the article-ID use
 * case, a data CoroutineDispatcher and a MainCoroutineDispatcher. get() resolves all three and
 * hands them to newInstance in constructor order, and newInstance can also be called directly with
 * ready values. Both create overloads reach the same constructor, and the javax.inject variant
 * wraps each provider with Providers.asDaggerProvider before it is stored.
 */
package com.alravik.android.news.features.popular;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class GetPopularArticlesUsecase_Factory implements Factory<GetPopularArticlesUsecase> {
  private final Provider<GetPopularArticleIdsUsecase> getPopularArticleIdsUsecaseProvider;

  /**
   * Separate providers keep the data dispatcher and the main dispatcher apart. A
   * MainCoroutineDispatcher is also a CoroutineDispatcher, so the types would not catch the two
   * being swapped, and the argument order in every call matters.
   */
  private final Provider<CoroutineDispatcher> dataDispatcherProvider;

  private final Provider<MainCoroutineDispatcher> mainDispatcherProvider;

  public GetPopularArticlesUsecase_Factory(
      Provider<GetPopularArticleIdsUsecase> getPopularArticleIdsUsecaseProvider,
      Provider<CoroutineDispatcher> dataDispatcherProvider,
      Provider<MainCoroutineDispatcher> mainDispatcherProvider) {
    this.getPopularArticleIdsUsecaseProvider = getPopularArticleIdsUsecaseProvider;
    this.dataDispatcherProvider = dataDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public GetPopularArticlesUsecase get() {
    // The providers are resolved left to right on every call, so each get() returns a new use case
    // built from whatever the providers supply at that moment.
    return newInstance(getPopularArticleIdsUsecaseProvider.get(), dataDispatcherProvider.get(), mainDispatcherProvider.get());
  }

  public static GetPopularArticlesUsecase_Factory create(
      javax.inject.Provider<GetPopularArticleIdsUsecase> getPopularArticleIdsUsecaseProvider,
      javax.inject.Provider<CoroutineDispatcher> dataDispatcherProvider,
      javax.inject.Provider<MainCoroutineDispatcher> mainDispatcherProvider) {
    return new GetPopularArticlesUsecase_Factory(Providers.asDaggerProvider(getPopularArticleIdsUsecaseProvider), Providers.asDaggerProvider(dataDispatcherProvider), Providers.asDaggerProvider(mainDispatcherProvider));
  }

  public static GetPopularArticlesUsecase_Factory create(
      Provider<GetPopularArticleIdsUsecase> getPopularArticleIdsUsecaseProvider,
      Provider<CoroutineDispatcher> dataDispatcherProvider,
      Provider<MainCoroutineDispatcher> mainDispatcherProvider) {
    return new GetPopularArticlesUsecase_Factory(getPopularArticleIdsUsecaseProvider, dataDispatcherProvider, mainDispatcherProvider);
  }

  public static GetPopularArticlesUsecase newInstance(
      GetPopularArticleIdsUsecase getPopularArticleIdsUsecase,
      CoroutineDispatcher dataDispatcher, MainCoroutineDispatcher mainDispatcher) {
    return new GetPopularArticlesUsecase(getPopularArticleIdsUsecase, dataDispatcher, mainDispatcher);
  }
}
