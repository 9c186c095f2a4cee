/*
 * Declares the one method Hilt's generated component calls to inject an ActivityShare instance.
 */
package com.alravik.android.news.features.base;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public interface ActivityShare_GeneratedInjector {
  void injectActivityShare(ActivityShare activityShare);
}
