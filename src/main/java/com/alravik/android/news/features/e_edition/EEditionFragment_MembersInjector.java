/*
 * Fills EEditionFragment's analytics service field from a Dagger provider. One of the create
 * methods builds the injector. Each injectMembers call then reads the provider and passes the
 * value to the static setter, and other injection code can also call that setter directly with a
 * ready value.
 */
package com.alravik.android.news.features.e_edition;

import com.alravik.android.content.IAnalyticsService;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class EEditionFragment_MembersInjector implements MembersInjector<EEditionFragment> {
  private final Provider<IAnalyticsService> analyticsServiceProvider;

  public EEditionFragment_MembersInjector(
      Provider<IAnalyticsService> analyticsServiceProvider) {
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  /**
   * The two create overloads differ only in provider type; a javax.inject provider is wrapped by
   * Providers.asDaggerProvider first.
   */
  public static MembersInjector<EEditionFragment> create(
      Provider<IAnalyticsService> analyticsServiceProvider) {
    return new EEditionFragment_MembersInjector(analyticsServiceProvider);
  }

  public static MembersInjector<EEditionFragment> create(
      javax.inject.Provider<IAnalyticsService> analyticsServiceProvider) {
    return new EEditionFragment_MembersInjector(Providers.asDaggerProvider(analyticsServiceProvider));
  }

  @Override
  public void injectMembers(EEditionFragment instance) {
    // The provider is read on every injection, so injecting the same fragment twice asks it for a
    // value again.
    injectAnalyticsService(instance, analyticsServiceProvider.get());
  }

  public static void injectAnalyticsService(EEditionFragment instance,
      IAnalyticsService analyticsService) {
    // Assigning from this class means analyticsService must not be private in EEditionFragment;
    // any earlier value is replaced.
    instance.analyticsService = analyticsService;
  }
}
