/*
 * Declares the call a Hilt component uses to fill an ActivityHomeScreenSelection's injected
 * fields.
 */
package com.alravik.android.news.settings.home_selection;

public interface ActivityHomeScreenSelection_GeneratedInjector {
  void injectActivityHomeScreenSelection(ActivityHomeScreenSelection activityHomeScreenSelection);
}
