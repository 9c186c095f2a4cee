/*
 * Builds GetCatchUpGallery instances for dependency injection. A provider of CatchUpRepository is
 * held; each get() call asks it for a repository and passes that to newInstance, which calls the
 * constructor. The create overloads accept either provider type, and the javax.inject form is
 * wrapped with Providers.asDaggerProvider first.
 */
package com.alravik.android.news.feature.foryou.catchup.domain.useCases;

import com.alravik.android.news.feature.foryou.catchup.CatchUpRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class GetCatchUpGallery_Factory implements Factory<GetCatchUpGallery> {
  private final Provider<CatchUpRepository> catchUpRepositoryProvider;

  public GetCatchUpGallery_Factory(Provider<CatchUpRepository> catchUpRepositoryProvider) {
    this.catchUpRepositoryProvider = catchUpRepositoryProvider;
  }

  @Override
  public GetCatchUpGallery get() {
    // The repository is fetched on every call, so whether instances share one depends on how the
    // given provider is scoped.
    return newInstance(catchUpRepositoryProvider.get());
  }

  public static GetCatchUpGallery_Factory create(
      javax.inject.Provider<CatchUpRepository> catchUpRepositoryProvider) {
    return new GetCatchUpGallery_Factory(Providers.asDaggerProvider(catchUpRepositoryProvider));
  }

  public static GetCatchUpGallery_Factory create(
      Provider<CatchUpRepository> catchUpRepositoryProvider) {
    return new GetCatchUpGallery_Factory(catchUpRepositoryProvider);
  }

  public static GetCatchUpGallery newInstance(CatchUpRepository catchUpRepository) {
    return new GetCatchUpGallery(catchUpRepository);
  }
}
