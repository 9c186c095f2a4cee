/*
 * Declares the one method a component calls to fill an ActivityAnalyticsLogger's injected fields.
 */
package com.alravik.android.news.settings.test_options;

public interface ActivityAnalyticsLogger_GeneratedInjector {
  void injectActivityAnalyticsLogger(ActivityAnalyticsLogger activityAnalyticsLogger);
}
