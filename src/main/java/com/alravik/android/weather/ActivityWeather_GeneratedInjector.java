/*
 * Contract for filling the injected fields of an ActivityWeather instance.
 */
package com.alravik.android.weather;

public interface ActivityWeather_GeneratedInjector {
  void injectActivityWeather(ActivityWeather activityWeather);
}
