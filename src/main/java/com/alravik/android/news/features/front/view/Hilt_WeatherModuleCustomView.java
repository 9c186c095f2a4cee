/*
 * Base view of WeatherModuleCustomView that has Hilt fill the view's injected fields as soon as
 * the FrameLayout constructor returns. Because of this, the subclass can already use those fields
 * in its own init blocks. Every constructor skips injection when isInEditMode is true, as in a
 * layout preview. The component manager is built on first use and then reused.
 */
package com.alravik.android.news.features.front.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_WeatherModuleCustomView extends FrameLayout implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  /**
   * Guards inject so that field injection runs at most once per view, even if a subclass calls
   * inject again.
   */
  private boolean injected = false;

  Hilt_WeatherModuleCustomView(Context context) {
    super(context);
    if (!isInEditMode()) {
      inject();
    }
  }

  Hilt_WeatherModuleCustomView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (!isInEditMode()) {
      inject();
    }
  }

  Hilt_WeatherModuleCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (!isInEditMode()) {
      inject();
    }
  }

  Hilt_WeatherModuleCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
    // Created on first use and kept for the view's lifetime. No lock guards this check, unlike the
    // fragment base below.
    if (componentManager == null) {
      componentManager = createComponentManager();
    }
    return componentManager;
  }

  protected void inject() {
    // The flag is set before the injector call, so a reentrant inject returns at once.
    if (!injected) {
      injected = true;
      ((WeatherModuleCustomView_GeneratedInjector) generatedComponent()).injectWeatherModuleCustomView(UnsafeCasts.<WeatherModuleCustomView>unsafeCast(this));
    }
  }
}
