/*
 * Injects five services into a SettingsView's fields. It holds one provider per field, and
 * injectMembers takes an instance from each provider at call time and writes it through a matching
 * static setter. Two create factories build it, one from Dagger's own Provider type and one from
 * javax.inject.Provider, adapting the latter.
 */
package com.alravik.android.news.features.settings;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.configuration.IStoreData;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.news.features.front.utils.BreakingNews;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Fills the view's injected fields after construction, since the framework creates it rather
 * than the graph.
 */
public final class SettingsView_MembersInjector implements MembersInjector<SettingsView> {
  /**
   * Nothing is fetched until injectMembers runs; whether each get() returns a new or a shared
   * object depends on how that type is bound.
   */
  private final Provider<IAnalyticsService> analyticsProvider;
  private final Provider<IApplicationConfiguration> applicationConfigurationProvider;
  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;
  private final Provider<IStoreData> storeDataProvider;
  private final Provider<BreakingNews> breakingNewsProvider;

  /**
   * Only stores the providers; none is called here.
   */
  public SettingsView_MembersInjector(Provider<IAnalyticsService> analyticsProvider,
      Provider<IApplicationConfiguration> applicationConfigurationProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IStoreData> storeDataProvider,
      Provider<BreakingNews> breakingNewsProvider) {
    this.analyticsProvider = analyticsProvider;
    this.applicationConfigurationProvider = applicationConfigurationProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.storeDataProvider = storeDataProvider;
    this.breakingNewsProvider = breakingNewsProvider;
  }

  /**
   * Same as the constructor: the injector keeps the providers, not their values.
   */
  public static MembersInjector<SettingsView> create(Provider<IAnalyticsService> analyticsProvider,
      Provider<IApplicationConfiguration> applicationConfigurationProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IStoreData> storeDataProvider,
      Provider<BreakingNews> breakingNewsProvider) {
    return new SettingsView_MembersInjector(analyticsProvider, applicationConfigurationProvider, preferencesRepositoryProvider, storeDataProvider, breakingNewsProvider);
  }

  /**
   * Overload for javax.inject providers: each is wrapped with Providers.asDaggerProvider, so both
   * create paths produce the same kind of injector.
   */
  public static MembersInjector<SettingsView> create(javax.inject.Provider<IAnalyticsService> analyticsProvider,
      javax.inject.Provider<IApplicationConfiguration> applicationConfigurationProvider,
      javax.inject.Provider<IPreferencesRepository> preferencesRepositoryProvider,
      javax.inject.Provider<IStoreData> storeDataProvider,
      javax.inject.Provider<BreakingNews> breakingNewsProvider) {
    return new SettingsView_MembersInjector(Providers.asDaggerProvider(analyticsProvider), Providers.asDaggerProvider(applicationConfigurationProvider), Providers.asDaggerProvider(preferencesRepositoryProvider), Providers.asDaggerProvider(storeDataProvider), Providers.asDaggerProvider(breakingNewsProvider));
  }

  @Override
  public void injectMembers(SettingsView instance) {
    // Fields are set in this order; if one provider throws, the fields before it stay set and
    // those after it stay unset.
    injectAnalytics(instance, analyticsProvider.get());
    injectApplicationConfiguration(instance, applicationConfigurationProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    injectStoreData(instance, storeDataProvider.get());
    injectBreakingNews(instance, breakingNewsProvider.get());
  }

  /**
   * Public and static, so one field can be set without an injector instance; the annotation
   * records which field it writes.
   */
  @InjectedFieldSignature("com.alravik.android.news.features.settings.SettingsView.analytics")
  public static void injectAnalytics(SettingsView instance, IAnalyticsService analytics) {
    // Assigned directly, so SettingsView.analytics must not be private.
    instance.analytics = analytics;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.settings.SettingsView.applicationConfiguration")
  public static void injectApplicationConfiguration(SettingsView instance, IApplicationConfiguration applicationConfiguration) {
    // Like the other setters, it stores whatever it is given, null included.
    instance.applicationConfiguration = applicationConfiguration;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.settings.SettingsView.preferencesRepository")
  public static void injectPreferencesRepository(SettingsView instance, IPreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.settings.SettingsView.storeData")
  public static void injectStoreData(SettingsView instance, IStoreData storeData) {
    instance.storeData = storeData;
  }

  @InjectedFieldSignature("com.alravik.android.news.features.settings.SettingsView.breakingNews")
  public static void injectBreakingNews(SettingsView instance, BreakingNews breakingNews) {
    instance.breakingNews = breakingNews;
  }
}
