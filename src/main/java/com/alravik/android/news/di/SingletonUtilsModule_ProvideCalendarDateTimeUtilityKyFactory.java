/*
 * Provides a CalendarDateTimeUtilityKt by calling provideCalendarDateTimeUtilityKy on the stored
 * SingletonUtilsModule. The factory holds no dependencies other than the module, so it has only
 * one create method. Every get() invokes the module afresh.
 */
package com.alravik.android.news.di;

import com.alravik.android.utils.CalendarDateTimeUtilityKt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SingletonUtilsModule_ProvideCalendarDateTimeUtilityKyFactory implements Factory<CalendarDateTimeUtilityKt> {
  private final SingletonUtilsModule module;

  public SingletonUtilsModule_ProvideCalendarDateTimeUtilityKyFactory(SingletonUtilsModule module) {
    this.module = module;
  }

  @Override
  public CalendarDateTimeUtilityKt get() {
    return provideCalendarDateTimeUtilityKy(module);
  }

  public static SingletonUtilsModule_ProvideCalendarDateTimeUtilityKyFactory create(
      SingletonUtilsModule module) {
    return new SingletonUtilsModule_ProvideCalendarDateTimeUtilityKyFactory(module);
  }

  /**
   * The result is null-checked, and a null return surfaces as a NullPointerException.
   */
  public static CalendarDateTimeUtilityKt provideCalendarDateTimeUtilityKy(
      SingletonUtilsModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCalendarDateTimeUtilityKy());
  }
}
