package com.alravik.android.weather;

/**
 * Implemented by the component behind the Hilt fragment base; one call fills every injected field
 * of the fragment.
 */
public interface FragmentWeatherLocations_GeneratedInjector {
  /**
   * Called at most once per fragment instance, since the base's injected flag guards it.
   */
  void injectFragmentWeatherLocations(FragmentWeatherLocations fragmentWeatherLocations);
}
