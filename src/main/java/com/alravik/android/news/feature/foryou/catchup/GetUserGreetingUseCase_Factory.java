/*
 * Builds GetUserGreetingUseCase objects from an Android Context, a GetTimeOfDayUseCase and a
 * SubscriptionRepository, each taken from its own provider. The three providers are fixed at
 * construction. get() calls them in that order and passes the results to newInstance, which calls
 * the constructor with no further checks. If the time-of-day provider is
 * GetTimeOfDayUseCase_Factory, each get() here also builds a new time-of-day use case.
 */
package com.alravik.android.news.feature.foryou.catchup;

import android.content.Context;

import com.alravik.android.subscriptions.SubscriptionRepository;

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
public final class GetUserGreetingUseCase_Factory implements Factory<GetUserGreetingUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<GetTimeOfDayUseCase> getTimeOfDayUseCaseProvider;

  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  public GetUserGreetingUseCase_Factory(Provider<Context> contextProvider,
      Provider<GetTimeOfDayUseCase> getTimeOfDayUseCaseProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.getTimeOfDayUseCaseProvider = getTimeOfDayUseCaseProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
  }

  @Override
  public GetUserGreetingUseCase get() {
    // If any provider throws, no use case is built. Values already obtained from earlier providers
    // in this call are simply dropped.
    return newInstance(contextProvider.get(), getTimeOfDayUseCaseProvider.get(), subscriptionRepositoryProvider.get());
  }

  public static GetUserGreetingUseCase_Factory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<GetTimeOfDayUseCase> getTimeOfDayUseCaseProvider,
      javax.inject.Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    // Each javax.inject provider is wrapped as a Dagger provider so both create overloads store
    // the same field types.
    return new GetUserGreetingUseCase_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(getTimeOfDayUseCaseProvider), Providers.asDaggerProvider(subscriptionRepositoryProvider));
  }

  public static GetUserGreetingUseCase_Factory create(Provider<Context> contextProvider,
      Provider<GetTimeOfDayUseCase> getTimeOfDayUseCaseProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    return new GetUserGreetingUseCase_Factory(contextProvider, getTimeOfDayUseCaseProvider, subscriptionRepositoryProvider);
  }

  public static GetUserGreetingUseCase newInstance(Context context,
      GetTimeOfDayUseCase getTimeOfDayUseCase, SubscriptionRepository subscriptionRepository) {
    return new GetUserGreetingUseCase(context, getTimeOfDayUseCase, subscriptionRepository);
  }
}
