/*
 * Injects a preferences repository and a config loader into an ActivityTargetingQA. injectMembers
 * fetches each from its provider and passes it to a static setter that assigns the field. create
 * accepts Dagger or javax.inject providers, adapting the latter.
 */
package com.alravik.android.news.features.settings.test_options;

import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.news.features.configuration.ConfigLoader;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Fills the activity's injected fields after construction, since the framework creates it rather
 * than the graph.
 */
public final class ActivityTargetingQA_MembersInjector implements MembersInjector<ActivityTargetingQA> {
  private final Provider<IPreferencesRepository> preferencesProvider;
  private final Provider<ConfigLoader> configLoaderProvider;

  /**
   * Keeps the providers; nothing is resolved until injectMembers runs.
   */
  public ActivityTargetingQA_MembersInjector(Provider<IPreferencesRepository> preferencesProvider,
      Provider<ConfigLoader> configLoaderProvider) {
    this.preferencesProvider = preferencesProvider;
    this.configLoaderProvider = configLoaderProvider;
  }

  public static MembersInjector<ActivityTargetingQA> create(Provider<IPreferencesRepository> preferencesProvider,
      Provider<ConfigLoader> configLoaderProvider) {
    return new ActivityTargetingQA_MembersInjector(preferencesProvider, configLoaderProvider);
  }

  public static MembersInjector<ActivityTargetingQA> create(javax.inject.Provider<IPreferencesRepository> preferencesProvider,
      javax.inject.Provider<ConfigLoader> configLoaderProvider) {
    // Each javax.inject provider is adapted with Providers.asDaggerProvider before use.
    return new ActivityTargetingQA_MembersInjector(Providers.asDaggerProvider(preferencesProvider), Providers.asDaggerProvider(configLoaderProvider));
  }

  @Override
  public void injectMembers(ActivityTargetingQA instance) {
    // Preferences are set before the config loader; if the first provider throws, configLoader
    // stays unset.
    injectPreferences(instance, preferencesProvider.get());
    injectConfigLoader(instance, configLoaderProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.news.features.settings.test_options.ActivityTargetingQA.preferences")
  public static void injectPreferences(ActivityTargetingQA instance, IPreferencesRepository preferences) {
    // Direct assignment: the activity's preferences field must not be private.
    instance.preferences = preferences;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.settings.test_options.ActivityTargetingQA.configLoader")
  public static void injectConfigLoader(ActivityTargetingQA instance, ConfigLoader configLoader) {
    instance.configLoader = configLoader;
  }
}
