/*
 * Builds FilterAndFreezeCatchUpIdsUseCase from four collaborators: GetPopularArticleIdsUsecase,
 * GetCatchUpEntertainmentArticlesIdsUseCase, FilterCatchUpArticlesUseCase and
 * SaveFrozenCatchUpIdsUseCase. Each collaborator has its own provider. get reads the providers in
 * a fixed order, and newInstance passes the results to the constructor in that same order. The two
 * create overloads accept either Dagger or javax.inject providers, and the latter are wrapped
 * before they are stored.
 */
package com.alravik.android.news.features.caught_up.domain;

import com.alravik.android.news.features.popular.GetPopularArticleIdsUsecase;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class FilterAndFreezeCatchUpIdsUseCase_Factory implements Factory<FilterAndFreezeCatchUpIdsUseCase> {
  private final Provider<GetPopularArticleIdsUsecase> getPopularArticleIdsUsecaseProvider;

  private final Provider<GetCatchUpEntertainmentArticlesIdsUseCase> getCatchUpEntertainmentArticlesIdsUseCaseProvider;

  private final Provider<FilterCatchUpArticlesUseCase> filterCatchUpArticlesUseCaseProvider;

  private final Provider<SaveFrozenCatchUpIdsUseCase> saveFrozenCatchUpIdsUseCaseProvider;

  public FilterAndFreezeCatchUpIdsUseCase_Factory(
      Provider<GetPopularArticleIdsUsecase> getPopularArticleIdsUsecaseProvider,
      Provider<GetCatchUpEntertainmentArticlesIdsUseCase> getCatchUpEntertainmentArticlesIdsUseCaseProvider,
      Provider<FilterCatchUpArticlesUseCase> filterCatchUpArticlesUseCaseProvider,
      Provider<SaveFrozenCatchUpIdsUseCase> saveFrozenCatchUpIdsUseCaseProvider) {
    // Stores providers rather than instances, so no dependency is resolved until get is called.
    this.getPopularArticleIdsUsecaseProvider = getPopularArticleIdsUsecaseProvider;
    this.getCatchUpEntertainmentArticlesIdsUseCaseProvider = getCatchUpEntertainmentArticlesIdsUseCaseProvider;
    this.filterCatchUpArticlesUseCaseProvider = filterCatchUpArticlesUseCaseProvider;
    this.saveFrozenCatchUpIdsUseCaseProvider = saveFrozenCatchUpIdsUseCaseProvider;
  }

  @Override
  public FilterAndFreezeCatchUpIdsUseCase get() {
    // Queries all four providers on every call, so each call yields a new use case whose
    // dependencies are only as shared as their providers' scopes make them. A provider that throws
    // stops construction before the constructor runs.
    return newInstance(getPopularArticleIdsUsecaseProvider.get(), getCatchUpEntertainmentArticlesIdsUseCaseProvider.get(), filterCatchUpArticlesUseCaseProvider.get(), saveFrozenCatchUpIdsUseCaseProvider.get());
  }

  public static FilterAndFreezeCatchUpIdsUseCase_Factory create(
      javax.inject.Provider<GetPopularArticleIdsUsecase> getPopularArticleIdsUsecaseProvider,
      javax.inject.Provider<GetCatchUpEntertainmentArticlesIdsUseCase> getCatchUpEntertainmentArticlesIdsUseCaseProvider,
      javax.inject.Provider<FilterCatchUpArticlesUseCase> filterCatchUpArticlesUseCaseProvider,
      javax.inject.Provider<SaveFrozenCatchUpIdsUseCase> saveFrozenCatchUpIdsUseCaseProvider) {
    // Wraps each javax.inject provider separately with Providers.asDaggerProvider and keeps the
    // constructor's parameter order.
    return new FilterAndFreezeCatchUpIdsUseCase_Factory(Providers.asDaggerProvider(getPopularArticleIdsUsecaseProvider), Providers.asDaggerProvider(getCatchUpEntertainmentArticlesIdsUseCaseProvider), Providers.asDaggerProvider(filterCatchUpArticlesUseCaseProvider), Providers.asDaggerProvider(saveFrozenCatchUpIdsUseCaseProvider));
  }

  /**
   * Used when the caller already holds Dagger providers, so nothing needs wrapping.
   */
  public static FilterAndFreezeCatchUpIdsUseCase_Factory create(
      Provider<GetPopularArticleIdsUsecase> getPopularArticleIdsUsecaseProvider,
      Provider<GetCatchUpEntertainmentArticlesIdsUseCase> getCatchUpEntertainmentArticlesIdsUseCaseProvider,
      Provider<FilterCatchUpArticlesUseCase> filterCatchUpArticlesUseCaseProvider,
      Provider<SaveFrozenCatchUpIdsUseCase> saveFrozenCatchUpIdsUseCaseProvider) {
    return new FilterAndFreezeCatchUpIdsUseCase_Factory(getPopularArticleIdsUsecaseProvider, getCatchUpEntertainmentArticlesIdsUseCaseProvider, filterCatchUpArticlesUseCaseProvider, saveFrozenCatchUpIdsUseCaseProvider);
  }

  /**
   * Lets a caller that already holds the four dependencies build the use case without providers;
   * the argument order matches the constructor.
   */
  public static FilterAndFreezeCatchUpIdsUseCase newInstance(
      GetPopularArticleIdsUsecase getPopularArticleIdsUsecase,
      GetCatchUpEntertainmentArticlesIdsUseCase getCatchUpEntertainmentArticlesIdsUseCase,
      FilterCatchUpArticlesUseCase filterCatchUpArticlesUseCase,
      SaveFrozenCatchUpIdsUseCase saveFrozenCatchUpIdsUseCase) {
    return new FilterAndFreezeCatchUpIdsUseCase(getPopularArticleIdsUsecase, getCatchUpEntertainmentArticlesIdsUseCase, filterCatchUpArticlesUseCase, saveFrozenCatchUpIdsUseCase);
  }
}
