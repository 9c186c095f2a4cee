/*
 * Builds GetPopularArticleIdsUsecase instances for Dagger by taking an ITopPostRepository from the
 * stored provider and passing it to the constructor through newInstance. The two create overloads
 * accept either a javax.inject or a Dagger provider, and the javax.inject one is wrapped first, so
 * the field always holds a Dagger Provider.
 */
package com.alravik.android.news.features.popular;

import com.alravik.android.euclid_repository.parsely.topposts.ITopPostRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class GetPopularArticleIdsUsecase_Factory implements Factory<GetPopularArticleIdsUsecase> {
  private final Provider<ITopPostRepository> topPostRepositoryProvider;

  public GetPopularArticleIdsUsecase_Factory(
      Provider<ITopPostRepository> topPostRepositoryProvider) {
    this.topPostRepositoryProvider = topPostRepositoryProvider;
  }

  @Override
  public GetPopularArticleIdsUsecase get() {
    // Each call queries the provider again and constructs a fresh use case, so this factory keeps
    // no instance between calls.
    return newInstance(topPostRepositoryProvider.get());
  }

  public static GetPopularArticleIdsUsecase_Factory create(
      javax.inject.Provider<ITopPostRepository> topPostRepositoryProvider) {
    return new GetPopularArticleIdsUsecase_Factory(Providers.asDaggerProvider(topPostRepositoryProvider));
  }

  public static GetPopularArticleIdsUsecase_Factory create(
      Provider<ITopPostRepository> topPostRepositoryProvider) {
    return new GetPopularArticleIdsUsecase_Factory(topPostRepositoryProvider);
  }

  public static GetPopularArticleIdsUsecase newInstance(ITopPostRepository topPostRepository) {
    return new GetPopularArticleIdsUsecase(topPostRepository);
  }
}
