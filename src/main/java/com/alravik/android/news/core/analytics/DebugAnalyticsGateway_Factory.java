/*
 * Builds DebugAnalyticsGateway instances from three providers: Firebase analytics, a coroutine
 * scope, and a function that yields a File. Each get() call pulls a fresh value from every
 * provider and passes them to newInstance, so this factory caches no gateway; any reuse depends on
 * what wraps it. The two create overloads accept either javax.inject or Dagger providers and both
 * end in the same constructor.
 */
package com.alravik.android.news.core.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import java.io.File;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class DebugAnalyticsGateway_Factory implements Factory<DebugAnalyticsGateway> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<CoroutineScope> dataScopeProvider;

  /**
   * The provider yields the Function0 itself, not a File, so the gateway receives the function and
   * decides when to call it.
   */
  private final Provider<Function0<? extends File>> fileProvider;

  public DebugAnalyticsGateway_Factory(Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<CoroutineScope> dataScopeProvider,
      Provider<Function0<? extends File>> fileProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.dataScopeProvider = dataScopeProvider;
    this.fileProvider = fileProvider;
  }

  @Override
  public DebugAnalyticsGateway get() {
    // Providers are resolved in constructor-argument order (analytics, then scope, then file), so
    // any side effects of resolving them happen in that order.
    return newInstance(firebaseAnalyticsProvider.get(), dataScopeProvider.get(), fileProvider.get());
  }

  public static DebugAnalyticsGateway_Factory create(
      javax.inject.Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      javax.inject.Provider<CoroutineScope> dataScopeProvider,
      javax.inject.Provider<Function0<? extends File>> fileProvider) {
    // Each javax.inject provider is adapted with Providers.asDaggerProvider, so the stored fields
    // are always Dagger providers.
    return new DebugAnalyticsGateway_Factory(Providers.asDaggerProvider(firebaseAnalyticsProvider), Providers.asDaggerProvider(dataScopeProvider), Providers.asDaggerProvider(fileProvider));
  }

  public static DebugAnalyticsGateway_Factory create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<CoroutineScope> dataScopeProvider,
      Provider<Function0<? extends File>> fileProvider) {
    return new DebugAnalyticsGateway_Factory(firebaseAnalyticsProvider, dataScopeProvider, fileProvider);
  }

  public static DebugAnalyticsGateway newInstance(FirebaseAnalytics firebaseAnalytics,
      CoroutineScope dataScope, Function0<? extends File> file) {
    return new DebugAnalyticsGateway(firebaseAnalytics, dataScope, file);
  }
}
