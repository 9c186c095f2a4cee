/*
 * Base for ActivityShare that runs its member injection once the activity has a Context.
 */
package com.alravik.android.news.features.base;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ActivityShare extends BaseActivity {
  private boolean injected = false;

  Hilt_ActivityShare() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Injection waits for this callback, which androidx runs when the activity's Context becomes
    // available.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag turns repeat calls into no-ops, so fields are injected only once.
    if (!injected) {
      injected = true;
      ((ActivityShare_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectActivityShare(UnsafeCasts.<ActivityShare>unsafeCast(this));
    }
  }
}
