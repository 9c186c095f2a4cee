/*
 * Creates SaveFrozenCatchUpIdsUseCase from a preference source of string lists, which is resolved
 * from its provider on each get call. It shares that dependency type with
 * GetFrozenCatchUpIdsUseCase_Factory, which ties the saving use case to the reading one.
 * FilterAndFreezeCatchUpIdsUseCase_Factory takes this use case as its fourth dependency.
 */
package com.alravik.android.news.features.caught_up.domain;

import com.alravik.android.content.utils.prefs.IPreferenceLocalSource;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import java.util.List;

public final class SaveFrozenCatchUpIdsUseCase_Factory implements Factory<SaveFrozenCatchUpIdsUseCase> {
  private final Provider<IPreferenceLocalSource<List<String>>> preferenceLocalSourceProvider;

  public SaveFrozenCatchUpIdsUseCase_Factory(
      Provider<IPreferenceLocalSource<List<String>>> preferenceLocalSourceProvider) {
    this.preferenceLocalSourceProvider = preferenceLocalSourceProvider;
  }

  @Override
  public SaveFrozenCatchUpIdsUseCase get() {
    return newInstance(preferenceLocalSourceProvider.get());
  }

  /**
   * Wraps the javax.inject provider so the stored field keeps the Dagger Provider type.
   */
  public static SaveFrozenCatchUpIdsUseCase_Factory create(
      javax.inject.Provider<IPreferenceLocalSource<List<String>>> preferenceLocalSourceProvider) {
    return new SaveFrozenCatchUpIdsUseCase_Factory(Providers.asDaggerProvider(preferenceLocalSourceProvider));
  }

  public static SaveFrozenCatchUpIdsUseCase_Factory create(
      Provider<IPreferenceLocalSource<List<String>>> preferenceLocalSourceProvider) {
    return new SaveFrozenCatchUpIdsUseCase_Factory(preferenceLocalSourceProvider);
  }

  /**
   * Builds the use case directly from a ready preference source, bypassing the provider.
   */
  public static SaveFrozenCatchUpIdsUseCase newInstance(
      IPreferenceLocalSource<List<String>> preferenceLocalSource) {
    return new SaveFrozenCatchUpIdsUseCase(preferenceLocalSource);
  }
}
