/*
 * Base view that gives a settings view its dependencies through Hilt. Each of the four
 * constructors calls inject unless the view is in edit mode. inject runs only once: it gets the
 * component from the component manager, which is created on first use, and passes this view, cast
 * to SettingsView, to injectSettingsView.
 */
package com.alravik.android.news.features.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_SettingsView extends FrameLayout implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  /**
   * Set before the inject call, so a second inject call, from a subclass or a later constructor
   * path, does nothing.
   */
  private boolean injected;

  Hilt_SettingsView(Context context) {
    super(context);
    // Edit mode is the layout preview, where no Hilt component exists, so injection is skipped
    // there.
    if (!isInEditMode()) {
      inject();
    }
  }

  Hilt_SettingsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (!isInEditMode()) {
      inject();
    }
  }

  Hilt_SettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (!isInEditMode()) {
      inject();
    }
  }

  Hilt_SettingsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    if (!isInEditMode()) {
      inject();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected ViewComponentManager createComponentManager() {
    return new ViewComponentManager(this, false);
  }

  @Override
  public final ViewComponentManager componentManager() {
    // Created lazily on first request and then reused, so every generatedComponent call returns
    // the same component.
    if (componentManager == null) {
      componentManager = createComponentManager();
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((SettingsView_GeneratedInjector) generatedComponent()).injectSettingsView(UnsafeCasts.<SettingsView>unsafeCast(this));
    }
  }
}
