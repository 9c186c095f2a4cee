/*
 * Declares the method Hilt calls to inject dependencies into ActivityOnBoard.
 */
package com.alravik.android.news.features.onboarding;

public interface ActivityOnBoard_GeneratedInjector {
  void injectActivityOnBoard(ActivityOnBoard activityOnBoard);
}
