/*
 * Creates IsACatchUpEntertainmentDayUseCase from the application configuration and a
 * CalendarDateTimeUtilityKt instance. The factory keeps only their providers and resolves both on
 * each get call, so each call returns a new use case.
 * GetCatchUpEntertainmentArticlesIdsUseCase_Factory and GetFrozenCatchUpIdsUseCase_Factory both
 * take this use case as a dependency, so its construction feeds both paths.
 */
package com.alravik.android.news.features.caught_up.domain;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.utils.CalendarDateTimeUtilityKt;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class IsACatchUpEntertainmentDayUseCase_Factory implements Factory<IsACatchUpEntertainmentDayUseCase> {
  private final Provider<IApplicationConfiguration> applicationConfigurationProvider;

  /**
   * Supplies the date utility instance the use case receives; a binding for
   * CalendarDateTimeUtilityKt must exist for this to resolve.
   */
  private final Provider<CalendarDateTimeUtilityKt> calendarDateTimeUtilityKtProvider;

  public IsACatchUpEntertainmentDayUseCase_Factory(
      Provider<IApplicationConfiguration> applicationConfigurationProvider,
      Provider<CalendarDateTimeUtilityKt> calendarDateTimeUtilityKtProvider) {
    this.applicationConfigurationProvider = applicationConfigurationProvider;
    this.calendarDateTimeUtilityKtProvider = calendarDateTimeUtilityKtProvider;
  }

  @Override
  public IsACatchUpEntertainmentDayUseCase get() {
    // Resolves the configuration before the date utility and passes both to the constructor
    // unchanged.
    return newInstance(applicationConfigurationProvider.get(), calendarDateTimeUtilityKtProvider.get());
  }

  public static IsACatchUpEntertainmentDayUseCase_Factory create(
      javax.inject.Provider<IApplicationConfiguration> applicationConfigurationProvider,
      javax.inject.Provider<CalendarDateTimeUtilityKt> calendarDateTimeUtilityKtProvider) {
    // Wraps both javax.inject providers so the stored fields keep the Dagger Provider type.
    return new IsACatchUpEntertainmentDayUseCase_Factory(Providers.asDaggerProvider(applicationConfigurationProvider), Providers.asDaggerProvider(calendarDateTimeUtilityKtProvider));
  }

  public static IsACatchUpEntertainmentDayUseCase_Factory create(
      Provider<IApplicationConfiguration> applicationConfigurationProvider,
      Provider<CalendarDateTimeUtilityKt> calendarDateTimeUtilityKtProvider) {
    return new IsACatchUpEntertainmentDayUseCase_Factory(applicationConfigurationProvider, calendarDateTimeUtilityKtProvider);
  }

  public static IsACatchUpEntertainmentDayUseCase newInstance(
      IApplicationConfiguration applicationConfiguration,
      CalendarDateTimeUtilityKt calendarDateTimeUtilityKt) {
    return new IsACatchUpEntertainmentDayUseCase(applicationConfiguration, calendarDateTimeUtilityKt);
  }
}
