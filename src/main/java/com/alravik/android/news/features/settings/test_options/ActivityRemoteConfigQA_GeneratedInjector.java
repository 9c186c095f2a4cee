/*
 * Lets the activity component inject an ActivityRemoteConfigQA's fields.
 */
package com.alravik.android.news.features.settings.test_options;

public interface ActivityRemoteConfigQA_GeneratedInjector {
  void injectActivityRemoteConfigQA(ActivityRemoteConfigQA activityRemoteConfigQA);
}
