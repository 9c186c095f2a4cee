/*
 * Declares the one call that fills a CommentActivity's injected members.
 */
package com.alravik.android.news.comments;

public interface CommentActivity_GeneratedInjector {
  void injectCommentActivity(CommentActivity commentActivity);
}
