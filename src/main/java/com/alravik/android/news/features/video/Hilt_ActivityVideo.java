/*
 * Runs member injection for ActivityVideo as soon as the activity gets a context, through a
 * listener registered in its constructor. inject casts this to the component holder, fetches the
 * generated component and hands it the activity. The injected flag makes any later call do
 * nothing.
 */
package com.alravik.android.news.features.video;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.alravik.android.news.features.base.AdFreeContentActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ActivityVideo
    extends AdFreeContentActivity {
  private boolean injected = false;

  Hilt_ActivityVideo() {
    super();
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
      ((ActivityVideo_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Hilt_ActivityVideo>unsafeCast(this)).generatedComponent()).injectActivityVideo(UnsafeCasts.<ActivityVideo>unsafeCast(this));
    }
  }
}
