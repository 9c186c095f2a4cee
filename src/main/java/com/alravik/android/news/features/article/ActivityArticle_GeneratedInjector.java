/*
 * Declares the injection entry point that fills an ActivityArticle's dependencies.
 */
package com.alravik.android.news.features.article;

public interface ActivityArticle_GeneratedInjector {
  void injectActivityArticle(ActivityArticle activityArticle);
}
