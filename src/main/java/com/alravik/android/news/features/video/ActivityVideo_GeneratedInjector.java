/*
 * Interface through which the component fills an ActivityVideo's injected fields.
 */
package com.alravik.android.news.features.video;

public interface ActivityVideo_GeneratedInjector {
  void injectActivityVideo(ActivityVideo activityVideo);
}
