/*
 * Declares the call a Hilt component uses to fill a SettingsActivity's injected fields.
 */
package com.alravik.android.news.settings;

public interface SettingsActivity_GeneratedInjector {
  void injectSettingsActivity(SettingsActivity settingsActivity);
}
