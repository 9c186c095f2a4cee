/*
 * Hilt_ActivityLoading.inject() casts the activity component to this interface to fill the
 * activity's fields.
 */
package com.alravik.android.news.features.splash;

public interface ActivityLoading_GeneratedInjector {
  void injectActivityLoading(ActivityLoading activityLoading);
}
