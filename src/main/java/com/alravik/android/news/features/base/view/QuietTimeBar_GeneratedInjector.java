/*
 * Declares one method, injectQuietTimeBar, which receives the QuietTimeBar instance to inject.
 */
package com.alravik.android.news.features.base.view;

public interface QuietTimeBar_GeneratedInjector {
  void injectQuietTimeBar(QuietTimeBar quietTimeBar);
}
