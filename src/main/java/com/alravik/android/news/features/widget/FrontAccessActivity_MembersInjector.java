/*
 * Dagger members injector for FrontAccessActivity. It keeps a provider of ConfigLoader and, on
 * injectMembers, gets an instance from it and assigns it to the activity's configLoader field. Of
 * the two create factories, one wraps a javax.inject provider as a Dagger provider and the other
 * takes a Dagger provider directly.
 */
package com.alravik.android.news.features.widget;

import com.alravik.android.news.features.configuration.ConfigLoader;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FrontAccessActivity_MembersInjector implements MembersInjector<FrontAccessActivity> {
  private final Provider<ConfigLoader> configLoaderProvider;

  public FrontAccessActivity_MembersInjector(Provider<ConfigLoader> configLoaderProvider) {
    this.configLoaderProvider = configLoaderProvider;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.widget.FrontAccessActivity.configLoader")
  public static MembersInjector<FrontAccessActivity> create(
      javax.inject.Provider<ConfigLoader> configLoaderProvider) {
    return new FrontAccessActivity_MembersInjector(Providers.asDaggerProvider(configLoaderProvider));
  }

  @InjectedFieldSignature("com.alravik.android.news.features.widget.FrontAccessActivity.configLoader")
  public static MembersInjector<FrontAccessActivity> create(
      Provider<ConfigLoader> configLoaderProvider) {
    return new FrontAccessActivity_MembersInjector(configLoaderProvider);
  }

  @Override
  public void injectMembers(FrontAccessActivity instance) {
    // The provider is asked on every injection, so whether activities share one ConfigLoader
    // depends on how that binding is scoped.
    injectConfigLoader(instance, configLoaderProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.news.features.widget.FrontAccessActivity.configLoader")
  public static void injectConfigLoader(FrontAccessActivity instance, ConfigLoader configLoader) {
    // Writes the field directly, so configLoader must stay non-private and in this package.
    instance.configLoader = configLoader;
  }
}
