/*
 * Cross-fades two toolbars as an AppBarLayout expands and collapses. Each time the app bar
 * changes, the visible share of its height beyond the toolbar and status bar sets the underlay's
 * alpha. The main toolbar gets the complement, so one fades in as the other fades out.
 */
package com.alravik.android.weather.behaviors;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alravik.android.extensions.ContextKt;
import com.alravik.android.weather.R;
import com.google.android.material.appbar.AppBarLayout;

public class WeatherToolBarBehavior extends CoordinatorLayout.Behavior<View>  {
    /**
     * Reused buffer for the app bar's on-screen bounds, refilled on every change.
     */
    private Rect rect = new Rect();
    private Toolbar toolbar;
    private Toolbar toolbarUnderlay;
    private float alpha;
    private AppBarLayout appBarLayout;

    public WeatherToolBarBehavior() {
    }

    public WeatherToolBarBehavior(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
      return dependency instanceof AppBarLayout;
    }

  @Override
  public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
    appBarLayout = ((AppBarLayout)dependency);
    // Both toolbars are looked up once and cached for later calls.
    if (toolbar == null) {
      toolbar = parent.findViewById(R.id.weather_toolbar);
    }
    if (toolbarUnderlay == null) {
      toolbarUnderlay = parent.findViewById(R.id.weather_toolbar_underlay);
      // Remove plain View children attached to the underlay toolbar
      for (int i = 0; i < this.toolbarUnderlay.getChildCount(); i++) {
        View child1 = this.toolbarUnderlay.getChildAt(i);
        // This is an exact class match, so View subclasses stay attached.
        if (child1.getClass() == View.class) {
          toolbarUnderlay.removeView(child1);
        }
      }
    }

    appBarLayout.getGlobalVisibleRect(rect);
    int statusBarHeight = ContextKt.getStatusBarHeight(child.getContext());

    //fully collapsed alpha == 0, fully expanded 1
    this.alpha =
        (float) (rect.height() - toolbar.getHeight() - statusBarHeight)
        / (appBarLayout.getHeight() - toolbar.getHeight() - statusBarHeight);

    float toolbarAlpha = 1.0f - alpha;

    toolbar.setAlpha(toolbarAlpha);
    toolbarUnderlay.setAlpha(alpha);
    // Returning false tells CoordinatorLayout that this behavior did not change the child's size
    // or position.
    return false;
    }
}
