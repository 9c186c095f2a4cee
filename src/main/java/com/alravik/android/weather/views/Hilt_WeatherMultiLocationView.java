/*
 * Injects dependencies into a WeatherMultiLocationView as soon as it is built, except in the
 * layout editor's preview. Each constructor calls the matching FrameLayout constructor and then
 * inject(). inject() gets the component through componentManager(), which creates its manager on
 * first use. It casts that component to the generated injector interface and hands it this view.
 * The injected flag makes every later call to inject() do nothing.
 */
package com.alravik.android.weather.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_WeatherMultiLocationView extends FrameLayout implements GeneratedComponentManagerHolder {
  /**
   * Null until the first componentManager() call creates it, then kept for the life of the view.
   */
  private ViewComponentManager componentManager;

  private boolean injected = false;

  Hilt_WeatherMultiLocationView(Context context) {
    super(context);
    // In edit mode no component is reached, so the subclass's injected fields stay null.
    if (!isInEditMode()) {
      inject();
    }
  }

  Hilt_WeatherMultiLocationView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (!isInEditMode()) {
      inject();
    }
  }

  Hilt_WeatherMultiLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (!isInEditMode()) {
      inject();
    }
  }

  Hilt_WeatherMultiLocationView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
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
      // Set before the injector runs, so a nested call to inject() cannot inject a second time.
      injected = true;
      ((WeatherMultiLocationView_GeneratedInjector) generatedComponent()).injectWeatherMultiLocationView(UnsafeCasts.<WeatherMultiLocationView>unsafeCast(this));
    }
  }
}
