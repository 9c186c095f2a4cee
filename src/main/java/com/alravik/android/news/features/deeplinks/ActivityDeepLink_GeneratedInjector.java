/*
 * The activity's component is cast to this to fill ActivityDeepLink's fields.
 */
package com.alravik.android.news.features.deeplinks;

public interface ActivityDeepLink_GeneratedInjector {
  void injectActivityDeepLink(ActivityDeepLink activityDeepLink);
}
