/*
 * Injects the article screen's members once, through the component it gets by treating itself as a
 * GeneratedComponentManagerHolder. The constructor registers a context-available listener, so
 * injection runs when the activity first gets its context, which ComponentActivity signals during
 * onCreate.
 */
package com.alravik.android.news.features.article;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.alravik.android.news.features.base.AdFreeContentActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ActivityArticle extends AdFreeContentActivity {
  private boolean injected = false;

  Hilt_ActivityArticle() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag makes every call after the first do nothing, whoever makes it.
    if (!injected) {
      injected = true;
      ((ActivityArticle_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectActivityArticle(UnsafeCasts.<ActivityArticle>unsafeCast(this));
    }
  }
}
