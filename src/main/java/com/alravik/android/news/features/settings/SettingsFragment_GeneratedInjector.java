/*
 * Injection entry point taking a SettingsFragment; a component implementing it supplies the
 * fragment's dependencies.
 */
package com.alravik.android.news.features.settings;

public interface SettingsFragment_GeneratedInjector {
  void injectSettingsFragment(SettingsFragment settingsFragment);
}
