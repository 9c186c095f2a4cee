/*
 * Declares the one call that fills a CoralCommentingFragment's injected members.
 */
package com.alravik.android.news.comments;

public interface CoralCommentingFragment_GeneratedInjector {
  void injectCoralCommentingFragment(CoralCommentingFragment coralCommentingFragment);
}
