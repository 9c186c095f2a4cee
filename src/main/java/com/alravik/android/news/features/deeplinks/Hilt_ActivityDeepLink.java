/*
 * Base for ActivityDeepLink that runs Hilt field injection once, when the activity first gets its
 * context.
 */
package com.alravik.android.news.features.deeplinks;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.alravik.android.news.features.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ActivityDeepLink extends BaseActivity {
  private boolean injected = false;

  Hilt_ActivityDeepLink() {
    super();

    // Context-available listeners run at the start of ComponentActivity's onCreate, so fields are
    // injected before subclass onCreate code runs.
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
    // The flag makes repeat calls to inject do nothing after the first.
    if (!injected) {
      injected = true;
      ((ActivityDeepLink_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectActivityDeepLink(UnsafeCasts.<ActivityDeepLink>unsafeCast(this));
    }
  }
}
