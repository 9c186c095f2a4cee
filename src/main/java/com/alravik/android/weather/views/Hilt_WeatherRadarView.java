/*
 * Injects dependencies into a WeatherRadarView when it is constructed, except in edit mode. Each
 * constructor calls the matching FrameLayout constructor and then inject(). inject() gets the
 * component through componentManager(), which builds its manager once, casts it to the view's
 * generated injector and passes this view in. The injected flag turns every later call into a
 * no-op.
 */
package com.alravik.android.weather.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_WeatherRadarView extends FrameLayout implements GeneratedComponentManagerHolder {
  /**
   * Created on the first componentManager() call and reused after that.
   */
  private ViewComponentManager componentManager;

  private boolean injected = false;

  Hilt_WeatherRadarView(Context context) {
    super(context);
    // Layout-editor previews skip injection, so injected fields are null there.
    if (!isInEditMode()) {
      inject();
    }
  }

  Hilt_WeatherRadarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (!isInEditMode()) {
      inject();
    }
  }

  Hilt_WeatherRadarView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (!isInEditMode()) {
      inject();
    }
  }

  Hilt_WeatherRadarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
    if (componentManager == null) {
      componentManager = createComponentManager();
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // Flag is set first so a nested inject() call returns at once.
      injected = true;
      ((WeatherRadarView_GeneratedInjector) generatedComponent()).injectWeatherRadarView(UnsafeCasts.<WeatherRadarView>unsafeCast(this));
    }
  }
}
