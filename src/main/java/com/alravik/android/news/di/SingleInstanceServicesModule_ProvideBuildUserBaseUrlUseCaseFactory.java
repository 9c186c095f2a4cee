/*
 * Supplies a BuildUserBaseUrlUseCase built by the held SingleInstanceServicesModule from a
 * Context. get() pulls the Context from its provider, calls provideBuildUserBaseUrlUseCase on the
 * module through the static helper, and returns the result only if it is non-null. No built use
 * case is kept, so each get() asks the module again.
 */
package com.alravik.android.news.di;

import android.content.Context;

import com.alravik.android.subscriptions.domain.BuildUserBaseUrlUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SingleInstanceServicesModule_ProvideBuildUserBaseUrlUseCaseFactory implements Factory<BuildUserBaseUrlUseCase> {
  private final SingleInstanceServicesModule module;

  private final Provider<Context> contextProvider;

  /**
   * Both create overloads end here; the javax.inject one wraps its provider first.
   */
  public SingleInstanceServicesModule_ProvideBuildUserBaseUrlUseCaseFactory(
      SingleInstanceServicesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BuildUserBaseUrlUseCase get() {
    return provideBuildUserBaseUrlUseCase(module, contextProvider.get());
  }

  public static SingleInstanceServicesModule_ProvideBuildUserBaseUrlUseCaseFactory create(
      SingleInstanceServicesModule module, javax.inject.Provider<Context> contextProvider) {
    return new SingleInstanceServicesModule_ProvideBuildUserBaseUrlUseCaseFactory(module, Providers.asDaggerProvider(contextProvider));
  }

  public static SingleInstanceServicesModule_ProvideBuildUserBaseUrlUseCaseFactory create(
      SingleInstanceServicesModule module, Provider<Context> contextProvider) {
    return new SingleInstanceServicesModule_ProvideBuildUserBaseUrlUseCaseFactory(module, contextProvider);
  }

  public static BuildUserBaseUrlUseCase provideBuildUserBaseUrlUseCase(
      SingleInstanceServicesModule instance, Context context) {
    // The module is the receiver, so a null instance fails at this call, before the result check.
    return Preconditions.checkNotNullFromProvides(instance.provideBuildUserBaseUrlUseCase(context));
  }
}
