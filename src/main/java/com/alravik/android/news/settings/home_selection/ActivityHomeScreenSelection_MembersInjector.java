/*
 * Fills every injected field of the home-screen selection activity, both those declared in
 * SettingsActivity and its own configuration and analytics fields. The parent's preferences and
 * insets listener are set through SettingsActivity_MembersInjector's static setters, then this
 * class's own setters write configs and analytics. Each injectMembers call takes one value from
 * each of the four providers.
 */
package com.alravik.android.news.settings.home_selection;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.news.settings.SettingsActivity_MembersInjector;
import com.alravik.android.utils.WindowInsetsListener;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ActivityHomeScreenSelection_MembersInjector implements MembersInjector<ActivityHomeScreenSelection> {
  /**
   * Supplies the inherited preferences field; the parent's providers are repeated here because
   * this injector sets the parent fields too.
   */
  private final Provider<IPreferencesRepository> preferencesProvider;

  private final Provider<WindowInsetsListener> windowInsetsListenerProvider;

  private final Provider<IApplicationConfiguration> configsProvider;

  private final Provider<IAnalyticsService> analyticsProvider;

  public ActivityHomeScreenSelection_MembersInjector(
      Provider<IPreferencesRepository> preferencesProvider,
      Provider<WindowInsetsListener> windowInsetsListenerProvider,
      Provider<IApplicationConfiguration> configsProvider,
      Provider<IAnalyticsService> analyticsProvider) {
    this.preferencesProvider = preferencesProvider;
    this.windowInsetsListenerProvider = windowInsetsListenerProvider;
    this.configsProvider = configsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ActivityHomeScreenSelection> create(
      Provider<IPreferencesRepository> preferencesProvider,
      Provider<WindowInsetsListener> windowInsetsListenerProvider,
      Provider<IApplicationConfiguration> configsProvider,
      Provider<IAnalyticsService> analyticsProvider) {
    return new ActivityHomeScreenSelection_MembersInjector(preferencesProvider, windowInsetsListenerProvider, configsProvider, analyticsProvider);
  }

  /**
   * Wraps each javax.inject provider as a Dagger provider and builds the same injector as the
   * overload above.
   */
  public static MembersInjector<ActivityHomeScreenSelection> create(
      javax.inject.Provider<IPreferencesRepository> preferencesProvider,
      javax.inject.Provider<WindowInsetsListener> windowInsetsListenerProvider,
      javax.inject.Provider<IApplicationConfiguration> configsProvider,
      javax.inject.Provider<IAnalyticsService> analyticsProvider) {
    return new ActivityHomeScreenSelection_MembersInjector(Providers.asDaggerProvider(preferencesProvider), Providers.asDaggerProvider(windowInsetsListenerProvider), Providers.asDaggerProvider(configsProvider), Providers.asDaggerProvider(analyticsProvider));
  }

  @Override
  public void injectMembers(ActivityHomeScreenSelection instance) {
    // Parent fields are set first through the parent injector's setters, so the code that writes
    // those fields lives in one place and this class never assigns them itself.
    SettingsActivity_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    SettingsActivity_MembersInjector.injectWindowInsetsListener(instance, windowInsetsListenerProvider.get());
    // Own fields follow the inherited ones; all four are in place before injectMembers returns.
    injectConfigs(instance, configsProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.news.settings.home_selection.ActivityHomeScreenSelection.configs")
  public static void injectConfigs(ActivityHomeScreenSelection instance,
      IApplicationConfiguration configs) {
    // Direct assignment, so configs must not be private in ActivityHomeScreenSelection.
    instance.configs = configs;
  }

  @InjectedFieldSignature("com.alravik.android.news.settings.home_selection.ActivityHomeScreenSelection.analytics")
  public static void injectAnalytics(ActivityHomeScreenSelection instance,
      IAnalyticsService analytics) {
    // Same rule for analytics: the field must stay visible within this package.
    instance.analytics = analytics;
  }
}
