/*
 * Provides FilterCatchUpArticlesUseCase, which needs no dependencies. One stateless factory
 * instance is shared through a lazily loaded holder class, while get builds a new use case on each
 * call.
 */
package com.alravik.android.news.features.caught_up.domain;

import dagger.internal.Factory;

public final class FilterCatchUpArticlesUseCase_Factory implements Factory<FilterCatchUpArticlesUseCase> {
  @Override
  public FilterCatchUpArticlesUseCase get() {
    return newInstance();
  }

  public static FilterCatchUpArticlesUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FilterCatchUpArticlesUseCase newInstance() {
    return new FilterCatchUpArticlesUseCase();
  }

  private static final class InstanceHolder {
    static final FilterCatchUpArticlesUseCase_Factory INSTANCE = new FilterCatchUpArticlesUseCase_Factory();
  }
}
