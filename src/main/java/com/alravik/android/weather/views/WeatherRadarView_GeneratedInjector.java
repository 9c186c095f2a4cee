package com.alravik.android.weather.views;

/**
 * Implemented by the component behind the Hilt view base; one call fills every injected field
 * of the view.
 */
public interface WeatherRadarView_GeneratedInjector {
  /**
   * One call sets storeData on the given view.
   */
  void injectWeatherRadarView(WeatherRadarView weatherRadarView);
}
