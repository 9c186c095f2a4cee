/*
 * Fills the four injected fields of ActivityWeatherLocations: injectMembers asks each provider for
 * a value and hands it to a static per-field method that assigns it. The fields have no access
 * modifier, so this class sits in the same package to write them directly. Both create overloads
 * build the same injector, and the javax.inject one wraps each provider with
 * Providers.asDaggerProvider first.
 */
package com.alravik.android.weather;

import com.alravik.android.utils.ISectionEnum;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.utils.WindowInsetsListener;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Fills the activity's injected fields after construction, since the framework creates it rather
 * than the graph.
 */
public final class ActivityWeatherLocations_MembersInjector implements MembersInjector<ActivityWeatherLocations> {
  /**
   * There is one provider per field, in the activity's field order, and none is asked for a value
   * until injectMembers runs.
   */
  private final Provider<IAnalyticsService> analyticsProvider;
  private final Provider<ISectionEnum> sectionEnumProvider;
  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;
  private final Provider<WindowInsetsListener> windowInsetsListenerProvider;

  public ActivityWeatherLocations_MembersInjector(Provider<IAnalyticsService> analyticsProvider,
      Provider<ISectionEnum> sectionEnumProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<WindowInsetsListener> windowInsetsListenerProvider) {
    this.analyticsProvider = analyticsProvider;
    this.sectionEnumProvider = sectionEnumProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.windowInsetsListenerProvider = windowInsetsListenerProvider;
  }

  /**
   * Equivalent to the constructor with the same four providers.
   */
  public static MembersInjector<ActivityWeatherLocations> create(Provider<IAnalyticsService> analyticsProvider,
      Provider<ISectionEnum> sectionEnumProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<WindowInsetsListener> windowInsetsListenerProvider) {
    return new ActivityWeatherLocations_MembersInjector(analyticsProvider, sectionEnumProvider, preferencesRepositoryProvider, windowInsetsListenerProvider);
  }

  /**
   * Overload for plain javax.inject providers, which are converted so the stored fields keep
   * Dagger's Provider type.
   */
  public static MembersInjector<ActivityWeatherLocations> create(javax.inject.Provider<IAnalyticsService> analyticsProvider,
      javax.inject.Provider<ISectionEnum> sectionEnumProvider,
      javax.inject.Provider<IPreferencesRepository> preferencesRepositoryProvider,
      javax.inject.Provider<WindowInsetsListener> windowInsetsListenerProvider) {
    return new ActivityWeatherLocations_MembersInjector(Providers.asDaggerProvider(analyticsProvider), Providers.asDaggerProvider(sectionEnumProvider), Providers.asDaggerProvider(preferencesRepositoryProvider), Providers.asDaggerProvider(windowInsetsListenerProvider));
  }

  @Override
  public void injectMembers(ActivityWeatherLocations instance) {
    // Each call makes a fresh get(), and whether that returns a shared or a new object depends on
    // how the binding is scoped. The activity's onCreate reads these fields, so they must be set
    // by the time it runs.
    injectAnalytics(instance, analyticsProvider.get());
    injectSectionEnum(instance, sectionEnumProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    injectWindowInsetsListener(instance, windowInsetsListenerProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.weather.ActivityWeatherLocations.analytics")
  public static void injectAnalytics(ActivityWeatherLocations instance, IAnalyticsService analytics) {
    instance.analytics = analytics;
  }

  @InjectedFieldSignature("com.alravik.android.weather.ActivityWeatherLocations.sectionEnum")
  public static void injectSectionEnum(ActivityWeatherLocations instance, ISectionEnum sectionEnum) {
    instance.sectionEnum = sectionEnum;
  }

  @InjectedFieldSignature("com.alravik.android.weather.ActivityWeatherLocations.preferencesRepository")
  public static void injectPreferencesRepository(ActivityWeatherLocations instance, IPreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  /**
   * The listener set here is the one onCreate attaches to the content view for system bar padding.
   */
  @InjectedFieldSignature("com.alravik.android.weather.ActivityWeatherLocations.windowInsetsListener")
  public static void injectWindowInsetsListener(ActivityWeatherLocations instance, WindowInsetsListener windowInsetsListener) {
    instance.windowInsetsListener = windowInsetsListener;
  }
}
