/*
 * Fills the five injected fields of WeatherMultiLocationView from providers. The constructor only
 * stores the providers. injectMembers calls get() on each one and assigns the result through the
 * matching static setter, which writes the field directly. Other code can call those setters one
 * by one. Of the two create factories, one takes Dagger providers and the other wraps javax.inject
 * providers with Providers.asDaggerProvider before building the same injector.
 */
package com.alravik.android.weather.views;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.utils.ReportingService;
import com.alravik.android.weather.utils.IHideAdDialog;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class WeatherMultiLocationView_MembersInjector implements MembersInjector<WeatherMultiLocationView> {
  private final Provider<IAnalyticsService> analyticsProvider;

  private final Provider<IApplicationConfiguration> applicationConfigurationProvider;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<IHideAdDialog> hideAdDialogProvider;

  private final Provider<ReportingService> reportingServiceProvider;

  /**
   * No provider is called here; values are fetched only when injectMembers runs.
   */
  public WeatherMultiLocationView_MembersInjector(Provider<IAnalyticsService> analyticsProvider,
      Provider<IApplicationConfiguration> applicationConfigurationProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IHideAdDialog> hideAdDialogProvider,
      Provider<ReportingService> reportingServiceProvider) {
    this.analyticsProvider = analyticsProvider;
    this.applicationConfigurationProvider = applicationConfigurationProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.hideAdDialogProvider = hideAdDialogProvider;
    this.reportingServiceProvider = reportingServiceProvider;
  }

  public static MembersInjector<WeatherMultiLocationView> create(
      Provider<IAnalyticsService> analyticsProvider,
      Provider<IApplicationConfiguration> applicationConfigurationProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IHideAdDialog> hideAdDialogProvider,
      Provider<ReportingService> reportingServiceProvider) {
    return new WeatherMultiLocationView_MembersInjector(analyticsProvider, applicationConfigurationProvider, preferencesRepositoryProvider, hideAdDialogProvider, reportingServiceProvider);
  }

  /**
   * Same as the other create, for callers holding javax.inject providers; each is wrapped so the
   * injector works with one provider type only.
   */
  public static MembersInjector<WeatherMultiLocationView> create(
      javax.inject.Provider<IAnalyticsService> analyticsProvider,
      javax.inject.Provider<IApplicationConfiguration> applicationConfigurationProvider,
      javax.inject.Provider<IPreferencesRepository> preferencesRepositoryProvider,
      javax.inject.Provider<IHideAdDialog> hideAdDialogProvider,
      javax.inject.Provider<ReportingService> reportingServiceProvider) {
    return new WeatherMultiLocationView_MembersInjector(Providers.asDaggerProvider(analyticsProvider), Providers.asDaggerProvider(applicationConfigurationProvider), Providers.asDaggerProvider(preferencesRepositoryProvider), Providers.asDaggerProvider(hideAdDialogProvider), Providers.asDaggerProvider(reportingServiceProvider));
  }

  @Override
  public void injectMembers(WeatherMultiLocationView instance) {
    // get() runs on every injection, so each view gets whatever the provider returns at that
    // moment, whether a new or a shared instance.
    injectAnalytics(instance, analyticsProvider.get());
    injectApplicationConfiguration(instance, applicationConfigurationProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    injectHideAdDialog(instance, hideAdDialogProvider.get());
    injectReportingService(instance, reportingServiceProvider.get());
  }

  /**
   * Writes the field directly, which works because the view's injected fields are not private and
   * this class is in the same package.
   */
  public static void injectAnalytics(WeatherMultiLocationView instance, IAnalyticsService analytics) {
    instance.analytics = analytics;
  }

  public static void injectApplicationConfiguration(WeatherMultiLocationView instance,
      IApplicationConfiguration applicationConfiguration) {
    instance.applicationConfiguration = applicationConfiguration;
  }

  public static void injectPreferencesRepository(WeatherMultiLocationView instance,
      IPreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  public static void injectHideAdDialog(WeatherMultiLocationView instance,
      IHideAdDialog hideAdDialog) {
    instance.hideAdDialog = hideAdDialog;
  }

  public static void injectReportingService(WeatherMultiLocationView instance,
      ReportingService reportingService) {
    instance.reportingService = reportingService;
  }
}
