/*
 * Implemented by a component to inject ActivityProfile's fields in one call.
 */
package com.alravik.android.news.settings;

public interface ActivityProfile_GeneratedInjector {
  void injectActivityProfile(ActivityProfile activityProfile);
}
