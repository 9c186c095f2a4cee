/*
 * Holds one provider for the config loader. Each injectMembers call takes a value from that
 * provider and assigns it to the activity's field. The two create overloads differ only in
 * accepting a Dagger provider or a javax.inject provider; the javax one is adapted first.
 */
package com.alravik.android.news.features.splash;

import com.alravik.android.news.features.configuration.ConfigLoader;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Fills the activity's injected fields after construction, since the framework creates it rather
 * than the graph.
 */
public final class ActivityLoading_MembersInjector implements MembersInjector<ActivityLoading> {
  private final Provider<ConfigLoader> configLoaderProvider;

  public ActivityLoading_MembersInjector(Provider<ConfigLoader> configLoaderProvider) {
    this.configLoaderProvider = configLoaderProvider;
  }

  public static MembersInjector<ActivityLoading> create(Provider<ConfigLoader> configLoaderProvider) {
    return new ActivityLoading_MembersInjector(configLoaderProvider);
  }

  /**
   * Adapts the javax.inject provider so that both overloads end in the same constructor.
   */
  public static MembersInjector<ActivityLoading> create(javax.inject.Provider<ConfigLoader> configLoaderProvider) {
    return new ActivityLoading_MembersInjector(Providers.asDaggerProvider(configLoaderProvider));
  }

  @Override
  public void injectMembers(ActivityLoading instance) {
    // get() is called on every injection, so whether instances are shared depends on how
    // ConfigLoader is bound.
    injectConfigLoader(instance, configLoaderProvider.get());
  }

  /**
   * Static so that the field can be written without a MembersInjector instance; the annotation
   * names the field it writes.
   */
  @InjectedFieldSignature("com.alravik.android.news.features.splash.ActivityLoading.configLoader")
  public static void injectConfigLoader(ActivityLoading instance, ConfigLoader configLoader) {
    instance.configLoader = configLoader;
  }
}
