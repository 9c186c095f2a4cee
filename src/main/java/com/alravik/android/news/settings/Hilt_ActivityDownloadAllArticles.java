/*
 * Injects ActivityDownloadAllArticles through the activity component on top of SettingsActivity.
 * The constructor registers a listener, and when the activity's context becomes available that
 * listener calls inject(), which hands this object to the component's injector once.
 */
package com.alravik.android.news.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ActivityDownloadAllArticles extends SettingsActivity {
  private boolean injected = false;

  Hilt_ActivityDownloadAllArticles() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  @Override
  protected void inject() {
    // The flag turns repeat calls into no-ops, because any other caller of inject() on this object
    // also reaches this override.
    if (!injected) {
      injected = true;
      ((ActivityDownloadAllArticles_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent()).injectActivityDownloadAllArticles(UnsafeCasts.<ActivityDownloadAllArticles>unsafeCast(this));
    }
  }
}
