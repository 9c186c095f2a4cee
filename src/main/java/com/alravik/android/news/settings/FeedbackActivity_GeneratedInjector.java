/*
 * A component implements this to inject the fields of a FeedbackActivity.
 */
package com.alravik.android.news.settings;

public interface FeedbackActivity_GeneratedInjector {
  void injectFeedbackActivity(FeedbackActivity feedbackActivity);
}
