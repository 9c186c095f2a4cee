/*
 * Declares the hook through which the component injects ActivityNavigation's fields.
 */
package com.alravik.android.news.features.front;

public interface ActivityNavigation_GeneratedInjector {
  void injectActivityNavigation(ActivityNavigation activityNavigation);
}
