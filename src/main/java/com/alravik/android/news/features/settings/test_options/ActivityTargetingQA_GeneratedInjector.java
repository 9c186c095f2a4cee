/*
 * Lets the activity component inject an ActivityTargetingQA's fields.
 */
package com.alravik.android.news.features.settings.test_options;

public interface ActivityTargetingQA_GeneratedInjector {
  void injectActivityTargetingQA(ActivityTargetingQA activityTargetingQA);
}
