/*
 * Supplies TimeRepository instances for dependency injection: create() always returns one shared
 * factory object, while get() and newInstance() build a new TimeRepository on each call.
 */
package com.alravik.android.news.core.time;

import dagger.internal.Factory;

public final class TimeRepository_Factory implements Factory<TimeRepository> {
  @Override
  public TimeRepository get() {
    return newInstance();
  }

  public static TimeRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TimeRepository newInstance() {
    return new TimeRepository();
  }

  private static final class InstanceHolder {
    static final TimeRepository_Factory INSTANCE = new TimeRepository_Factory();
  }
}
