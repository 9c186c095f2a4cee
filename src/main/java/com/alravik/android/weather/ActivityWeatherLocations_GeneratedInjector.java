/*
 * Contract for filling the injected fields of an ActivityWeatherLocations instance.
 */
package com.alravik.android.weather;

public interface ActivityWeatherLocations_GeneratedInjector {
  void injectActivityWeatherLocations(ActivityWeatherLocations activityWeatherLocations);
}
