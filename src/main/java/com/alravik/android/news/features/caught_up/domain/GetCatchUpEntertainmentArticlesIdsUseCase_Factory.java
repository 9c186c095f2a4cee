/*
 * Creates GetCatchUpEntertainmentArticlesIdsUseCase by pairing an
 * IsACatchUpEntertainmentDayUseCase with an ITopPostRepository, each drawn from its own provider.
 * The factory keeps only the providers, so every get call resolves both dependencies again and
 * builds a fresh use case through newInstance.
 */
package com.alravik.android.news.features.caught_up.domain;

import com.alravik.android.euclid_repository.parsely.topposts.ITopPostRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class GetCatchUpEntertainmentArticlesIdsUseCase_Factory implements Factory<GetCatchUpEntertainmentArticlesIdsUseCase> {
  private final Provider<IsACatchUpEntertainmentDayUseCase> isACatchUpEntertainmentDayUseCaseProvider;

  private final Provider<ITopPostRepository> topPostRepositoryProvider;

  public GetCatchUpEntertainmentArticlesIdsUseCase_Factory(
      Provider<IsACatchUpEntertainmentDayUseCase> isACatchUpEntertainmentDayUseCaseProvider,
      Provider<ITopPostRepository> topPostRepositoryProvider) {
    this.isACatchUpEntertainmentDayUseCaseProvider = isACatchUpEntertainmentDayUseCaseProvider;
    this.topPostRepositoryProvider = topPostRepositoryProvider;
  }

  @Override
  public GetCatchUpEntertainmentArticlesIdsUseCase get() {
    // Resolves the day check before the repository; if either provider throws, no use case is
    // built.
    return newInstance(isACatchUpEntertainmentDayUseCaseProvider.get(), topPostRepositoryProvider.get());
  }

  public static GetCatchUpEntertainmentArticlesIdsUseCase_Factory create(
      javax.inject.Provider<IsACatchUpEntertainmentDayUseCase> isACatchUpEntertainmentDayUseCaseProvider,
      javax.inject.Provider<ITopPostRepository> topPostRepositoryProvider) {
    // Wraps both javax.inject providers so the fields keep the Dagger Provider type that the
    // constructor expects.
    return new GetCatchUpEntertainmentArticlesIdsUseCase_Factory(Providers.asDaggerProvider(isACatchUpEntertainmentDayUseCaseProvider), Providers.asDaggerProvider(topPostRepositoryProvider));
  }

  public static GetCatchUpEntertainmentArticlesIdsUseCase_Factory create(
      Provider<IsACatchUpEntertainmentDayUseCase> isACatchUpEntertainmentDayUseCaseProvider,
      Provider<ITopPostRepository> topPostRepositoryProvider) {
    return new GetCatchUpEntertainmentArticlesIdsUseCase_Factory(isACatchUpEntertainmentDayUseCaseProvider, topPostRepositoryProvider);
  }

  /**
   * Direct construction path for callers that hold ready instances instead of providers; the
   * argument order follows the constructor.
   */
  public static GetCatchUpEntertainmentArticlesIdsUseCase newInstance(
      IsACatchUpEntertainmentDayUseCase isACatchUpEntertainmentDayUseCase,
      ITopPostRepository topPostRepository) {
    return new GetCatchUpEntertainmentArticlesIdsUseCase(isACatchUpEntertainmentDayUseCase, topPostRepository);
  }
}
