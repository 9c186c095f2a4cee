/*
 * Supplies the storeData field of a WeatherRadarView from a provider of IStoreData. Both create
 * factories build the same injector: a javax.inject provider is first wrapped by
 * Providers.asDaggerProvider. On each injectMembers call, the provider is asked for a value, which
 * is passed to the static injectStoreData to be written straight into the view.
 */
package com.alravik.android.weather.views;

import com.alravik.android.configuration.IStoreData;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Fills the view's injected fields after construction, since the framework creates it rather
 * than the graph.
 */
public final class WeatherRadarView_MembersInjector implements MembersInjector<WeatherRadarView> {
  private final Provider<IStoreData> storeDataProvider;

  public WeatherRadarView_MembersInjector(Provider<IStoreData> storeDataProvider) {
    this.storeDataProvider = storeDataProvider;
  }

  public static MembersInjector<WeatherRadarView> create(Provider<IStoreData> storeDataProvider) {
    return new WeatherRadarView_MembersInjector(storeDataProvider);
  }

  public static MembersInjector<WeatherRadarView> create(javax.inject.Provider<IStoreData> storeDataProvider) {
    return new WeatherRadarView_MembersInjector(Providers.asDaggerProvider(storeDataProvider));
  }

  @Override
  public void injectMembers(WeatherRadarView instance) {
    // A new get() runs on each call, so whether views share one IStoreData depends on how the
    // provider is scoped.
    injectStoreData(instance, storeDataProvider.get());
  }

  @InjectedFieldSignature("com.alravik.android.weather.views.WeatherRadarView.storeData")
  public static void injectStoreData(WeatherRadarView instance, IStoreData storeData) {
    // A plain field write, so storeData must not be private.
    instance.storeData = storeData;
  }
}
