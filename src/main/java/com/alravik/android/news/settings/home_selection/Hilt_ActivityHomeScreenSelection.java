/*
 * Fills the home-screen selection activity's injected fields through Hilt: a context-available
 * listener added in the constructor calls inject, which hands the activity to its component's
 * home-screen injector.
 */
package com.alravik.android.news.settings.home_selection;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.alravik.android.news.settings.SettingsActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ActivityHomeScreenSelection extends SettingsActivity {
  private boolean injected = false;

  Hilt_ActivityHomeScreenSelection() {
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
      // Set before the injector runs, so inject does its work at most once per activity instance.
      injected = true;
      ((ActivityHomeScreenSelection_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent()).injectActivityHomeScreenSelection(UnsafeCasts.<ActivityHomeScreenSelection>unsafeCast(this));
    }
  }
}
