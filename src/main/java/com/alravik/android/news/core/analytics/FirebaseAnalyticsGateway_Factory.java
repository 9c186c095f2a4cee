/*
 * Supplies FirebaseAnalyticsGateway objects by reading one FirebaseAnalytics provider and passing
 * the result to the gateway constructor, building a new gateway on every get().
 */
package com.alravik.android.news.core.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class FirebaseAnalyticsGateway_Factory implements Factory<FirebaseAnalyticsGateway> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public FirebaseAnalyticsGateway_Factory(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public FirebaseAnalyticsGateway get() {
    return newInstance(firebaseAnalyticsProvider.get());
  }

  public static FirebaseAnalyticsGateway_Factory create(
      javax.inject.Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    // Wrapping the javax.inject provider keeps the field a Dagger Provider whichever overload the
    // caller used.
    return new FirebaseAnalyticsGateway_Factory(Providers.asDaggerProvider(firebaseAnalyticsProvider));
  }

  public static FirebaseAnalyticsGateway_Factory create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new FirebaseAnalyticsGateway_Factory(firebaseAnalyticsProvider);
  }

  /**
   * newInstance bypasses the provider, so a caller already holding a FirebaseAnalytics can build
   * the gateway directly.
   */
  public static FirebaseAnalyticsGateway newInstance(FirebaseAnalytics firebaseAnalytics) {
    return new FirebaseAnalyticsGateway(firebaseAnalytics);
  }
}
