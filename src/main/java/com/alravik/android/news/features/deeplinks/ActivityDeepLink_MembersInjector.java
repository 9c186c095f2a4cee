/*
 * Assigns a ConfigLoader from the held provider to ActivityDeepLink.configLoader. The field is
 * package-visible, so this class, in the same package, writes it directly.
 */
package com.alravik.android.news.features.deeplinks;

import com.alravik.android.news.features.configuration.ConfigLoader;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Fills the activity's injected fields after construction, since the framework creates it rather
 * than the graph.
 */
public final class ActivityDeepLink_MembersInjector implements MembersInjector<ActivityDeepLink> {
  /**
   * Asked on every injectMembers call; nothing is cached here.
   */
  private final Provider<ConfigLoader> configLoaderProvider;

  public ActivityDeepLink_MembersInjector(Provider<ConfigLoader> configLoaderProvider) {
    this.configLoaderProvider = configLoaderProvider;
  }

  public static MembersInjector<ActivityDeepLink> create(Provider<ConfigLoader> configLoaderProvider) {
    return new ActivityDeepLink_MembersInjector(configLoaderProvider);
  }

  /**
   * Takes a plain javax provider and wraps it into the provider type the constructor expects.
   */
  public static MembersInjector<ActivityDeepLink> create(javax.inject.Provider<ConfigLoader> configLoaderProvider) {
    return new ActivityDeepLink_MembersInjector(Providers.asDaggerProvider(configLoaderProvider));
  }

  @Override
  public void injectMembers(ActivityDeepLink instance) {
    injectConfigLoader(instance, configLoaderProvider.get());
  }

  /**
   * Static so the field can be set without an injector instance; the annotation names the field it
   * writes.
   */
  @InjectedFieldSignature("com.alravik.android.news.features.deeplinks.ActivityDeepLink.configLoader")
  public static void injectConfigLoader(ActivityDeepLink instance, ConfigLoader configLoader) {
    instance.configLoader = configLoader;
  }
}
