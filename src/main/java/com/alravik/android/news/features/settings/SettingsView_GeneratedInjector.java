package com.alravik.android.news.features.settings;

/**
 * Implemented by the component behind the Hilt view base; one call fills every injected field
 * of the view.
 */
public interface SettingsView_GeneratedInjector {
  /**
   * Takes the concrete SettingsView, so the base casts itself before calling.
   */
  void injectSettingsView(SettingsView settingsView);
}
