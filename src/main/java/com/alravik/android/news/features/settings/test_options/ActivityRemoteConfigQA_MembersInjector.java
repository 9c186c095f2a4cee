/*
 * Injects five dependencies into an ActivityRemoteConfigQA's fields: analytics, preferences, app
 * configuration, a config loader and a legacy configuration data source. Each has its own
 * provider, read only when injectMembers runs. Each is written by a public static setter that
 * other code may also call on its own. create builds the injector from Dagger providers directly,
 * or from javax.inject providers after adapting them.
 */
package com.alravik.android.news.features.settings.test_options;

import com.alravik.android.configuration.ApplicationConfigurationLegacyDataSource;
import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.content.IAnalyticsService;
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
public final class ActivityRemoteConfigQA_MembersInjector implements MembersInjector<ActivityRemoteConfigQA> {
  /**
   * One provider per target field; the provider fields are final and set only in the constructor.
   */
  private final Provider<IAnalyticsService> analyticsProvider;
  private final Provider<IPreferencesRepository> preferencesProvider;
  private final Provider<IApplicationConfiguration> appConfigProvider;
  private final Provider<ConfigLoader> configLoaderProvider;
  private final Provider<ApplicationConfigurationLegacyDataSource> applicationConfigurationLegacyDataSourceProvider;

  /**
   * Stores the providers without calling them, so building the injector resolves no dependency.
   */
  public ActivityRemoteConfigQA_MembersInjector(Provider<IAnalyticsService> analyticsProvider,
      Provider<IPreferencesRepository> preferencesProvider,
      Provider<IApplicationConfiguration> appConfigProvider,
      Provider<ConfigLoader> configLoaderProvider,
      Provider<ApplicationConfigurationLegacyDataSource> applicationConfigurationLegacyDataSourceProvider) {
    this.analyticsProvider = analyticsProvider;
    this.preferencesProvider = preferencesProvider;
    this.appConfigProvider = appConfigProvider;
    this.configLoaderProvider = configLoaderProvider;
    this.applicationConfigurationLegacyDataSourceProvider = applicationConfigurationLegacyDataSourceProvider;
  }

  /**
   * Same as calling the constructor with these providers.
   */
  public static MembersInjector<ActivityRemoteConfigQA> create(Provider<IAnalyticsService> analyticsProvider,
      Provider<IPreferencesRepository> preferencesProvider,
      Provider<IApplicationConfiguration> appConfigProvider,
      Provider<ConfigLoader> configLoaderProvider,
      Provider<ApplicationConfigurationLegacyDataSource> applicationConfigurationLegacyDataSourceProvider) {
    return new ActivityRemoteConfigQA_MembersInjector(analyticsProvider, preferencesProvider, appConfigProvider, configLoaderProvider, applicationConfigurationLegacyDataSourceProvider);
  }

  public static MembersInjector<ActivityRemoteConfigQA> create(javax.inject.Provider<IAnalyticsService> analyticsProvider,
      javax.inject.Provider<IPreferencesRepository> preferencesProvider,
      javax.inject.Provider<IApplicationConfiguration> appConfigProvider,
      javax.inject.Provider<ConfigLoader> configLoaderProvider,
      javax.inject.Provider<ApplicationConfigurationLegacyDataSource> applicationConfigurationLegacyDataSourceProvider) {
    // Wraps each javax.inject provider with Providers.asDaggerProvider, then builds the injector
    // the same way as the other overload.
    return new ActivityRemoteConfigQA_MembersInjector(Providers.asDaggerProvider(analyticsProvider), Providers.asDaggerProvider(preferencesProvider), Providers.asDaggerProvider(appConfigProvider), Providers.asDaggerProvider(configLoaderProvider), Providers.asDaggerProvider(applicationConfigurationLegacyDataSourceProvider));
  }

  @Override
  public void injectMembers(ActivityRemoteConfigQA instance) {
    // One get() per provider per call, so injecting twice fetches each dependency again; a
    // provider that throws leaves the remaining fields unset.
    injectAnalytics(instance, analyticsProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
    injectConfigLoader(instance, configLoaderProvider.get());
    injectApplicationConfigurationLegacyDataSource(instance, applicationConfigurationLegacyDataSourceProvider.get());
  }

  /**
   * The annotation names the field written; the setter does no check, so a null argument is stored
   * as is.
   */
  @InjectedFieldSignature("com.alravik.android.news.features.settings.test_options.ActivityRemoteConfigQA.analytics")
  public static void injectAnalytics(ActivityRemoteConfigQA instance, IAnalyticsService analytics) {
    // Direct assignment needs the activity's analytics field to be visible in this package.
    instance.analytics = analytics;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.settings.test_options.ActivityRemoteConfigQA.preferences")
  public static void injectPreferences(ActivityRemoteConfigQA instance, IPreferencesRepository preferences) {
    instance.preferences = preferences;
  }

  /**
   * appConfig and applicationConfigurationLegacyDataSource are separate fields filled from
   * separate providers.
   */
  @InjectedFieldSignature("com.alravik.android.news.features.settings.test_options.ActivityRemoteConfigQA.appConfig")
  public static void injectAppConfig(ActivityRemoteConfigQA instance, IApplicationConfiguration appConfig) {
    instance.appConfig = appConfig;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.settings.test_options.ActivityRemoteConfigQA.configLoader")
  public static void injectConfigLoader(ActivityRemoteConfigQA instance, ConfigLoader configLoader) {
    instance.configLoader = configLoader;
  }

  /**
   * Set last by injectMembers, after the config loader.
   */
  @InjectedFieldSignature("com.alravik.android.news.features.settings.test_options.ActivityRemoteConfigQA.applicationConfigurationLegacyDataSource")
  public static void injectApplicationConfigurationLegacyDataSource(ActivityRemoteConfigQA instance, ApplicationConfigurationLegacyDataSource applicationConfigurationLegacyDataSource) {
    instance.applicationConfigurationLegacyDataSource = applicationConfigurationLegacyDataSource;
  }
}
