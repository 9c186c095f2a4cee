/*
 * Supplies an AlertTagsRepository from the held SingleInstanceServicesModule's
 * provideAlertTagsRepository, with no other dependencies.
 */
package com.alravik.android.news.di;

import com.alravik.android.news.features.notifications.AlertTagsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SingleInstanceServicesModule_ProvideAlertTagsRepositoryFactory implements Factory<AlertTagsRepository> {
  private final SingleInstanceServicesModule module;

  public SingleInstanceServicesModule_ProvideAlertTagsRepositoryFactory(
      SingleInstanceServicesModule module) {
    this.module = module;
  }

  @Override
  public AlertTagsRepository get() {
    // Goes through the static helper, so get() and direct calls to provideAlertTagsRepository
    // apply the same null check.
    return provideAlertTagsRepository(module);
  }

  public static SingleInstanceServicesModule_ProvideAlertTagsRepositoryFactory create(
      SingleInstanceServicesModule module) {
    return new SingleInstanceServicesModule_ProvideAlertTagsRepositoryFactory(module);
  }

  public static AlertTagsRepository provideAlertTagsRepository(SingleInstanceServicesModule instance) {
    // Whether repeated get() calls return the same repository is decided by the module method;
    // this factory adds no caching.
    return Preconditions.checkNotNullFromProvides(instance.provideAlertTagsRepository());
  }
}
