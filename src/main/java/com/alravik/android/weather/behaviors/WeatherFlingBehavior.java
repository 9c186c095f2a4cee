/*
 * Adjusts app bar fling handling in a CoordinatorLayout. onNestedPreScroll records the direction
 * of the latest scroll, and onNestedFling forces the fling velocity's sign to match it. For
 * negative flings over a RecyclerView, the fling is marked consumed only when the list is scrolled
 * past its first item.
 */
package com.alravik.android.weather.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class WeatherFlingBehavior extends AppBarLayout.Behavior {

  private static final int TOP_CHILD_FLING_THRESHOLD = 0;
  private boolean isPositive;

  public WeatherFlingBehavior() {
    super();
  }

  public WeatherFlingBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target,
                               float velocityX, float velocityY, boolean consumed) {

    //Get the fling move positive or negative
    if (velocityY > 0 && !isPositive || velocityY < 0 && isPositive) {
      // For example, velocityY of -1200 after a scroll with positive dy becomes 1200.
      velocityY = velocityY * -1;
    }

    if (target instanceof RecyclerView && velocityY < 0) {
      final RecyclerView recyclerView = (RecyclerView) target;
      final View firstChild = recyclerView.getChildAt(0);
      final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
      // With item 0 as the first child, consumed is false, and past it, true; the result goes to
      // the base behavior.
      consumed = childAdapterPosition > TOP_CHILD_FLING_THRESHOLD;
    }
    return super.onNestedFling(coordinatorLayout, appBarLayout, target, velocityX, velocityY, consumed);
  }

  //Detect if scrolling up or down
  @Override
  public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                AppBarLayout abl,
                                View target,
                                int dx, int dy, int[] consumed) {
    super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed);
    // Updated on each pre-scroll pass before a fling; a dy of 0 counts as not positive.
    isPositive = dy > 0;
  }
}
