/*
 * Builds CaughtUpViewModel instances for Dagger and resolves the GetFrozenCatchUpIdsUseCase
 * dependency from its provider on each get call. Both get and any direct caller reach the
 * constructor through newInstance.
 */
package com.alravik.android.news.features.caught_up;

import com.alravik.android.news.features.caught_up.domain.GetFrozenCatchUpIdsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CaughtUpViewModel_Factory implements Factory<CaughtUpViewModel> {
  private final Provider<GetFrozenCatchUpIdsUseCase> getFrozenCatchUpIdsUseCaseProvider;

  public CaughtUpViewModel_Factory(
      Provider<GetFrozenCatchUpIdsUseCase> getFrozenCatchUpIdsUseCaseProvider) {
    this.getFrozenCatchUpIdsUseCaseProvider = getFrozenCatchUpIdsUseCaseProvider;
  }

  @Override
  public CaughtUpViewModel get() {
    // Asks the provider again on every call, so whether the use case is shared between view models
    // depends on the provider's scope, not on this factory.
    return newInstance(getFrozenCatchUpIdsUseCaseProvider.get());
  }

  public static CaughtUpViewModel_Factory create(
      javax.inject.Provider<GetFrozenCatchUpIdsUseCase> getFrozenCatchUpIdsUseCaseProvider) {
    return new CaughtUpViewModel_Factory(Providers.asDaggerProvider(getFrozenCatchUpIdsUseCaseProvider));
  }

  public static CaughtUpViewModel_Factory create(
      Provider<GetFrozenCatchUpIdsUseCase> getFrozenCatchUpIdsUseCaseProvider) {
    return new CaughtUpViewModel_Factory(getFrozenCatchUpIdsUseCaseProvider);
  }

  public static CaughtUpViewModel newInstance(
      GetFrozenCatchUpIdsUseCase getFrozenCatchUpIdsUseCase) {
    return new CaughtUpViewModel(getFrozenCatchUpIdsUseCase);
  }
}
