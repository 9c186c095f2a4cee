/*
 * Fills the trainParselyProfileUseCase field of an already created CaughtUpFragment, drawing a
 * value from a Dagger provider each time injectMembers runs. The two create overloads differ only
 * in the provider type they accept: a Dagger provider is stored as is, and a javax.inject provider
 * is wrapped first.
 */
package com.alravik.android.news.features.caught_up;

import com.alravik.android.news.features.article.morelikethis.TrainParselyProfileUseCase;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CaughtUpFragment_MembersInjector implements MembersInjector<CaughtUpFragment> {
  private final Provider<TrainParselyProfileUseCase> trainParselyProfileUseCaseProvider;

  public CaughtUpFragment_MembersInjector(
      Provider<TrainParselyProfileUseCase> trainParselyProfileUseCaseProvider) {
    this.trainParselyProfileUseCaseProvider = trainParselyProfileUseCaseProvider;
  }

  public static MembersInjector<CaughtUpFragment> create(
      Provider<TrainParselyProfileUseCase> trainParselyProfileUseCaseProvider) {
    return new CaughtUpFragment_MembersInjector(trainParselyProfileUseCaseProvider);
  }

  /**
   * Wraps the javax.inject provider with Providers.asDaggerProvider so the stored field keeps the
   * Dagger Provider type.
   */
  public static MembersInjector<CaughtUpFragment> create(
      javax.inject.Provider<TrainParselyProfileUseCase> trainParselyProfileUseCaseProvider) {
    return new CaughtUpFragment_MembersInjector(Providers.asDaggerProvider(trainParselyProfileUseCaseProvider));
  }

  @Override
  public void injectMembers(CaughtUpFragment instance) {
    injectTrainParselyProfileUseCase(instance, trainParselyProfileUseCaseProvider.get());
  }

  /**
   * Writes straight to the fragment's field, so that field must be visible from this package. The
   * static form lets a caller inject a value it already holds, without a provider.
   */
  public static void injectTrainParselyProfileUseCase(CaughtUpFragment instance,
      TrainParselyProfileUseCase trainParselyProfileUseCase) {
    instance.trainParselyProfileUseCase = trainParselyProfileUseCase;
  }
}
