/*
 * Fills the feedback screen's injected fields through Hilt: a context-available listener added in
 * the constructor calls inject, which hands the activity to its component's feedback injector.
 */
package com.alravik.android.news.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_FeedbackActivity extends SettingsActivity {
  private boolean injected = false;

  Hilt_FeedbackActivity() {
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
    if (!injected) {
      // Set first, so a later inject call never repeats the injection, even if this one threw.
      injected = true;
      ((FeedbackActivity_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent()).injectFeedbackActivity(UnsafeCasts.<FeedbackActivity>unsafeCast(this));
    }
  }
}
