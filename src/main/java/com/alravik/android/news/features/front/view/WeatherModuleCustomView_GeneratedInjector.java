package com.alravik.android.news.features.front.view;

/**
 * Generated injection entry point for WeatherModuleCustomView.
 */
public interface WeatherModuleCustomView_GeneratedInjector {
  void injectWeatherModuleCustomView(WeatherModuleCustomView weatherModuleCustomView);
}
