/*
 * Builds BuildUserBaseUrlUseCase instances for Dagger from a provider of a Boolean-returning
 * function. Both create overloads end in the same constructor: the javax.inject variant is first
 * wrapped by Providers.asDaggerProvider.
 */
package com.alravik.android.subscriptions.domain;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlin.jvm.functions.Function0;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BuildUserBaseUrlUseCase_Factory implements Factory<BuildUserBaseUrlUseCase> {
  private final Provider<Function0<Boolean>> isTestProvider;

  public BuildUserBaseUrlUseCase_Factory(Provider<Function0<Boolean>> isTestProvider) {
    this.isTestProvider = isTestProvider;
  }

  @Override
  public BuildUserBaseUrlUseCase get() {
    // The provider is asked on each get(), and each call constructs a new use case holding
    // whatever function it returned.
    return newInstance(isTestProvider.get());
  }

  public static BuildUserBaseUrlUseCase_Factory create(
      javax.inject.Provider<Function0<Boolean>> isTestProvider) {
    return new BuildUserBaseUrlUseCase_Factory(Providers.asDaggerProvider(isTestProvider));
  }

  public static BuildUserBaseUrlUseCase_Factory create(
      Provider<Function0<Boolean>> isTestProvider) {
    return new BuildUserBaseUrlUseCase_Factory(isTestProvider);
  }

  public static BuildUserBaseUrlUseCase newInstance(Function0<Boolean> isTest) {
    return new BuildUserBaseUrlUseCase(isTest);
  }
}
