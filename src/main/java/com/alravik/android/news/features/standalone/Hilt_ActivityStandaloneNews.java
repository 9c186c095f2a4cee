/*
 * Hooks Hilt field injection into the startup of ActivityStandaloneNews. The constructor registers
 * a context-available listener, and when that listener fires, inject() fetches this activity's
 * component and fills its fields.
 */
package com.alravik.android.news.features.standalone;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.alravik.android.news.features.base.AdFreeContentActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ActivityStandaloneNews extends AdFreeContentActivity {
  /**
   * Guards against injecting twice, because inject() can run from the listener and can also be
   * called as an override.
   */
  private boolean injected = false;

  Hilt_ActivityStandaloneNews() {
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
    if (!injected) {
      injected = true;
      ((ActivityStandaloneNews_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectActivityStandaloneNews(UnsafeCasts.<ActivityStandaloneNews>unsafeCast(this));
    }
  }
}
