/*
 * The view's component is cast to this to inject a WeatherMultiLocationView.
 */
package com.alravik.android.weather.views;

public interface WeatherMultiLocationView_GeneratedInjector {
  void injectWeatherMultiLocationView(WeatherMultiLocationView weatherMultiLocationView);
}
