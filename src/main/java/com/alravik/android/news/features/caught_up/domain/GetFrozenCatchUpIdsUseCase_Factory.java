/*
 * Creates GetFrozenCatchUpIdsUseCase from a preference source of string lists and an
 * IsACatchUpEntertainmentDayUseCase. Both come from providers stored at construction and read
 * again on every get call, so each call yields a new use case. SaveFrozenCatchUpIdsUseCase_Factory
 * takes the same preference source type. Whether the two receive the same store depends on the
 * bindings that supply their providers.
 */
package com.alravik.android.news.features.caught_up.domain;

import com.alravik.android.content.utils.prefs.IPreferenceLocalSource;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import java.util.List;

public final class GetFrozenCatchUpIdsUseCase_Factory implements Factory<GetFrozenCatchUpIdsUseCase> {
  /**
   * Typed on IPreferenceLocalSource<List<String>>, so a binding for exactly that generic type must
   * exist before Dagger can resolve it.
   */
  private final Provider<IPreferenceLocalSource<List<String>>> preferenceLocalSourceProvider;

  private final Provider<IsACatchUpEntertainmentDayUseCase> isACatchUpEntertainmentDayUseCaseProvider;

  public GetFrozenCatchUpIdsUseCase_Factory(
      Provider<IPreferenceLocalSource<List<String>>> preferenceLocalSourceProvider,
      Provider<IsACatchUpEntertainmentDayUseCase> isACatchUpEntertainmentDayUseCaseProvider) {
    this.preferenceLocalSourceProvider = preferenceLocalSourceProvider;
    this.isACatchUpEntertainmentDayUseCaseProvider = isACatchUpEntertainmentDayUseCaseProvider;
  }

  @Override
  public GetFrozenCatchUpIdsUseCase get() {
    // Resolves the preference source before the day check and passes both to the constructor
    // unchanged.
    return newInstance(preferenceLocalSourceProvider.get(), isACatchUpEntertainmentDayUseCaseProvider.get());
  }

  public static GetFrozenCatchUpIdsUseCase_Factory create(
      javax.inject.Provider<IPreferenceLocalSource<List<String>>> preferenceLocalSourceProvider,
      javax.inject.Provider<IsACatchUpEntertainmentDayUseCase> isACatchUpEntertainmentDayUseCaseProvider) {
    // Wraps both javax.inject providers before passing them to the constructor.
    return new GetFrozenCatchUpIdsUseCase_Factory(Providers.asDaggerProvider(preferenceLocalSourceProvider), Providers.asDaggerProvider(isACatchUpEntertainmentDayUseCaseProvider));
  }

  public static GetFrozenCatchUpIdsUseCase_Factory create(
      Provider<IPreferenceLocalSource<List<String>>> preferenceLocalSourceProvider,
      Provider<IsACatchUpEntertainmentDayUseCase> isACatchUpEntertainmentDayUseCaseProvider) {
    return new GetFrozenCatchUpIdsUseCase_Factory(preferenceLocalSourceProvider, isACatchUpEntertainmentDayUseCaseProvider);
  }

  public static GetFrozenCatchUpIdsUseCase newInstance(
      IPreferenceLocalSource<List<String>> preferenceLocalSource,
      IsACatchUpEntertainmentDayUseCase isACatchUpEntertainmentDayUseCase) {
    return new GetFrozenCatchUpIdsUseCase(preferenceLocalSource, isACatchUpEntertainmentDayUseCase);
  }
}
