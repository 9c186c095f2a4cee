/*
 * Produces GetTimeOfDayUseCase objects, each built around the TimeRepository that the stored
 * provider returns when get() runs. Nothing is cached between calls. The two create overloads
 * differ only in wrapping a javax.inject provider.
 */
package com.alravik.android.news.feature.foryou.catchup;

import com.alravik.android.news.core.time.TimeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class GetTimeOfDayUseCase_Factory implements Factory<GetTimeOfDayUseCase> {
  private final Provider<TimeRepository> timeRepositoryProvider;

  public GetTimeOfDayUseCase_Factory(Provider<TimeRepository> timeRepositoryProvider) {
    this.timeRepositoryProvider = timeRepositoryProvider;
  }

  @Override
  public GetTimeOfDayUseCase get() {
    // A fresh use case per call. Any sharing of time-of-day state depends on the TimeRepository
    // the provider hands back.
    return newInstance(timeRepositoryProvider.get());
  }

  public static GetTimeOfDayUseCase_Factory create(
      javax.inject.Provider<TimeRepository> timeRepositoryProvider) {
    return new GetTimeOfDayUseCase_Factory(Providers.asDaggerProvider(timeRepositoryProvider));
  }

  public static GetTimeOfDayUseCase_Factory create(
      Provider<TimeRepository> timeRepositoryProvider) {
    return new GetTimeOfDayUseCase_Factory(timeRepositoryProvider);
  }

  public static GetTimeOfDayUseCase newInstance(TimeRepository timeRepository) {
    // Builds the use case straight from an existing TimeRepository, without a provider.
    return new GetTimeOfDayUseCase(timeRepository);
  }
}
