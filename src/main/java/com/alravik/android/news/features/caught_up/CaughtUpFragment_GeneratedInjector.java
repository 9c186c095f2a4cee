/*
 * Declares the hook that injects dependencies into a CaughtUpFragment instance.
 */
package com.alravik.android.news.features.caught_up;

public interface CaughtUpFragment_GeneratedInjector {
  void injectCaughtUpFragment(CaughtUpFragment caughtUpFragment);
}
