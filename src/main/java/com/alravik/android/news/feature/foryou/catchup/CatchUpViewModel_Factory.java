/*
 * Creates CatchUpViewModel instances from three use cases: time of day, user greeting and date
 * string, each read from its own provider. The providers are stored at construction. get() reads
 * them in that order and passes the results to newInstance, which calls the view-model constructor
 * directly. The create overloads differ only in whether javax.inject providers must first be
 * wrapped.
 */
package com.alravik.android.news.feature.foryou.catchup;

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
public final class CatchUpViewModel_Factory implements Factory<CatchUpViewModel> {
  private final Provider<GetTimeOfDayUseCase> getTimeOfDayUseCaseProvider;

  private final Provider<GetUserGreetingUseCase> getUserGreetingUseCaseProvider;

  private final Provider<GetDateStringUseCase> getDateStringUseCaseProvider;

  public CatchUpViewModel_Factory(Provider<GetTimeOfDayUseCase> getTimeOfDayUseCaseProvider,
      Provider<GetUserGreetingUseCase> getUserGreetingUseCaseProvider,
      Provider<GetDateStringUseCase> getDateStringUseCaseProvider) {
    this.getTimeOfDayUseCaseProvider = getTimeOfDayUseCaseProvider;
    this.getUserGreetingUseCaseProvider = getUserGreetingUseCaseProvider;
    this.getDateStringUseCaseProvider = getDateStringUseCaseProvider;
  }

  @Override
  public CatchUpViewModel get() {
    // Each provider is asked separately. The time-of-day use case passed here and the one inside
    // the greeting use case are distinct objects unless the provider returns a shared one.
    return newInstance(getTimeOfDayUseCaseProvider.get(), getUserGreetingUseCaseProvider.get(), getDateStringUseCaseProvider.get());
  }

  public static CatchUpViewModel_Factory create(
      javax.inject.Provider<GetTimeOfDayUseCase> getTimeOfDayUseCaseProvider,
      javax.inject.Provider<GetUserGreetingUseCase> getUserGreetingUseCaseProvider,
      javax.inject.Provider<GetDateStringUseCase> getDateStringUseCaseProvider) {
    // Wraps all three javax.inject providers so the stored fields have the Dagger provider type.
    return new CatchUpViewModel_Factory(Providers.asDaggerProvider(getTimeOfDayUseCaseProvider), Providers.asDaggerProvider(getUserGreetingUseCaseProvider), Providers.asDaggerProvider(getDateStringUseCaseProvider));
  }

  public static CatchUpViewModel_Factory create(
      Provider<GetTimeOfDayUseCase> getTimeOfDayUseCaseProvider,
      Provider<GetUserGreetingUseCase> getUserGreetingUseCaseProvider,
      Provider<GetDateStringUseCase> getDateStringUseCaseProvider) {
    return new CatchUpViewModel_Factory(getTimeOfDayUseCaseProvider, getUserGreetingUseCaseProvider, getDateStringUseCaseProvider);
  }

  public static CatchUpViewModel newInstance(GetTimeOfDayUseCase getTimeOfDayUseCase,
      GetUserGreetingUseCase getUserGreetingUseCase, GetDateStringUseCase getDateStringUseCase) {
    // Can be called with hand-built use cases, bypassing the providers. No null check is applied
    // to its arguments.
    return new CatchUpViewModel(getTimeOfDayUseCase, getUserGreetingUseCase, getDateStringUseCase);
  }
}
