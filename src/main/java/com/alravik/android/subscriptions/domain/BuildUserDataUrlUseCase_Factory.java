/*
 * Creates BuildUserDataUrlUseCase, which takes no dependencies, for Dagger; create() returns one
 * shared factory held lazily in InstanceHolder.
 */
package com.alravik.android.subscriptions.domain;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BuildUserDataUrlUseCase_Factory implements Factory<BuildUserDataUrlUseCase> {
  @Override
  public BuildUserDataUrlUseCase get() {
    return newInstance();
  }

  public static BuildUserDataUrlUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  // The factory is shared, but each call still constructs a new use case.
  public static BuildUserDataUrlUseCase newInstance() {
    return new BuildUserDataUrlUseCase();
  }

  private static final class InstanceHolder {
    static final BuildUserDataUrlUseCase_Factory INSTANCE = new BuildUserDataUrlUseCase_Factory();
  }
}
