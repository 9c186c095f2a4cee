/*
 * Base for PromoViewContainer that injects its dependencies while it is being constructed. Each of
 * the four FrameLayout constructors calls inject. generatedComponent reaches the component through
 * a ViewComponentManager that is created the first time it is needed.
 */
package com.alravik.android.news.features.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_PromoViewContainer extends FrameLayout implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  private boolean injected = false;

  Hilt_PromoViewContainer(Context context) {
    super(context);
    // Skips injection in layout-editor previews, where isInEditMode is true.
    if (!isInEditMode()) {
      inject();
    }
  }

  Hilt_PromoViewContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (!isInEditMode()) {
      inject();
    }
  }

  Hilt_PromoViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (!isInEditMode()) {
      inject();
    }
  }

  Hilt_PromoViewContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
    // Created on first use and reused afterwards, so the view keeps a single manager.
    if (componentManager == null) {
      componentManager = createComponentManager();
    }
    return componentManager;
  }

  protected void inject() {
    // The flag keeps injection to at most once, even if inject is called again.
    if (!injected) {
      injected = true;
      ((PromoViewContainer_GeneratedInjector) generatedComponent()).injectPromoViewContainer(UnsafeCasts.<PromoViewContainer>unsafeCast(this));
    }
  }
}
