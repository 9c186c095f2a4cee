package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Allows for a customized SwipeRefreshLayout that can decide when it can and cannot receive a user swipe.
 */
public class FrontSwipeRefreshLayout extends SwipeRefreshLayout {
  /**
   * Scaled touch slop; sideways movement under twice this value still counts as vertical.
   */
  private final int slop;
  private float startX;
  private float startY;
  private float currentX;
  private float currentY;
  private FrontSwipeRefreshLayout.OnChildScrollUpListener mScrollListenerNeeded;

  public FrontSwipeRefreshLayout(@NonNull Context context) {
    super(context);
    slop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public FrontSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    slop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public void setOnChildScrollUpListener(FrontSwipeRefreshLayout.OnChildScrollUpListener scrollListener) {
    mScrollListenerNeeded = scrollListener;

  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    final int action = event.getAction();

    // Get the current x/y position of our gesture
    switch (action) {
      case MotionEvent.ACTION_MOVE:
        currentX = event.getX();
        currentY = event.getY();
        // Calculate how far from the start point we are
        final float dx = Math.abs(currentX - startX);
        final float dy = Math.abs(startY - currentY);
        // Keep tracking while the gesture stays mostly vertical and hasn't moved
        // far sideways; otherwise don't intercept
        if (dx < slop * 2 && dy > dx) {
          startX = currentX;
          startY = currentY;
          break;
        }
        // A mostly sideways move is never intercepted, so horizontal children such as carousels
        // keep the gesture.
        return false;
      // Set the initial x/y values on ACTION_DOWN of the touch event
      case MotionEvent.ACTION_DOWN:
        startX = event.getX();
        startY = event.getY();
        break;
    }
    return super.onInterceptTouchEvent(event);
  }


  /**
   * With no listener set, the child is reported as not scrollable, so pull-to-refresh is always
   * allowed.
   */
  @Override
  public boolean canChildScrollUp() {

    if (mScrollListenerNeeded == null) {
      Log.e("FrontSwipeRefreshLayout", "listener is not defined!");
    }
    return mScrollListenerNeeded != null && mScrollListenerNeeded.canChildScrollUp();

  }

  /** @return whether or not the view can scroll up or not */
  public interface OnChildScrollUpListener {
    boolean canChildScrollUp();
  }
}
