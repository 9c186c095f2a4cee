package com.alravik.android.news.features.front.view;

/**
 * Implemented by the component behind the Hilt view base; one call fills every injected field
 * of the view.
 */
public interface WeatherModuleCustomView_GeneratedInjector {
  /**
   * Called once per view, from inject() in the Hilt base.
   */
  void injectWeatherModuleCustomView(WeatherModuleCustomView weatherModuleCustomView);
}
