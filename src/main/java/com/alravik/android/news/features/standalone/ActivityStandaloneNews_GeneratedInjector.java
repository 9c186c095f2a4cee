/*
 * Declares the Hilt entry point for injecting ActivityStandaloneNews.
 */
package com.alravik.android.news.features.standalone;

public interface ActivityStandaloneNews_GeneratedInjector {
  void injectActivityStandaloneNews(ActivityStandaloneNews activityStandaloneNews);
}
