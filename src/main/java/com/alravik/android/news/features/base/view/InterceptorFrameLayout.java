/*
 * FrameLayout that lets a GestureDetector watch touch events on their way to its children without
 * consuming them. setOnGestureListener must run before any touch reaches the layout, because the
 * detector is null until then.
 */
package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class InterceptorFrameLayout extends FrameLayout {

    /**
     * Null until setOnGestureListener is called.
     */
    private GestureDetector gestureDetector;

    public InterceptorFrameLayout(Context context) {
        super(context);
    }

    public InterceptorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptorFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning false means events are never intercepted and children still receive them.
        return false;
    }

    public void setOnGestureListener(Context context, GestureDetector.SimpleOnGestureListener onGestureListener) {
        // Each call replaces the detector, dropping any gesture already in progress.
        gestureDetector = new GestureDetector(context, onGestureListener);
    }
}
