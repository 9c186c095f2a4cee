/*
 * Builds GetDateStringUseCase objects from a TimeRepository supplied by a provider. Each get()
 * asks the provider again and constructs a new use case. Both create overloads end at the same
 * constructor; the javax.inject one wraps its provider first.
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
public final class GetDateStringUseCase_Factory implements Factory<GetDateStringUseCase> {
  private final Provider<TimeRepository> timeRepositoryProvider;

  public GetDateStringUseCase_Factory(Provider<TimeRepository> timeRepositoryProvider) {
    this.timeRepositoryProvider = timeRepositoryProvider;
  }

  @Override
  public GetDateStringUseCase get() {
    // No instance is kept, so two get() calls yield two distinct use cases. They may still share
    // one TimeRepository if the provider returns the same object.
    return newInstance(timeRepositoryProvider.get());
  }

  public static GetDateStringUseCase_Factory create(
      javax.inject.Provider<TimeRepository> timeRepositoryProvider) {
    return new GetDateStringUseCase_Factory(Providers.asDaggerProvider(timeRepositoryProvider));
  }

  public static GetDateStringUseCase_Factory create(
      Provider<TimeRepository> timeRepositoryProvider) {
    return new GetDateStringUseCase_Factory(timeRepositoryProvider);
  }

  public static GetDateStringUseCase newInstance(TimeRepository timeRepository) {
    return new GetDateStringUseCase(timeRepository);
  }
}
