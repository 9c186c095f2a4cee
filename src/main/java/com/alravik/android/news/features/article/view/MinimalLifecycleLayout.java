/*
 * Passes pause, resume and destroy calls from a RelativeLayout on to one listener supplied by its
 * container. Each call is skipped while no listener is set, so calls made before setup do nothing.
 * init() runs from every constructor but inflates nothing, so child views must come from XML or be
 * added by the caller.
 */
package com.alravik.android.news.features.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alravik.android.news.features.base.utils.MinimalLifecycleListener;

/**
 * Minimal layout that forwards lifecycle events to a listener supplied by its container for
 * very simplified views.
 */
public class MinimalLifecycleLayout extends RelativeLayout implements MinimalLifecycleListener {

    /**
     * This is null until setLifecycleListener is called, and each lifecycle method checks it
     * before forwarding.
     */
    private MinimalLifecycleListener lifecycleListener;

    public MinimalLifecycleLayout(Context context) {
        super(context);
        init();
    }

    public MinimalLifecycleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MinimalLifecycleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MinimalLifecycleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Sets the listener that receives this layout's lifecycle events.
     */

    public void setLifecycleListener(MinimalLifecycleListener lifecycleListener) {
        // Only one listener is held, so a new one replaces the previous one, and passing null
        // stops all forwarding.
        this.lifecycleListener = lifecycleListener;
    }

    /**
     * This runs at the end of every constructor and adds nothing, so the layout starts with no
     * children of its own.
     */
    private void init() {
        // Intentionally empty: no layout is inflated
    }

    @Override
    public void onPause() {
        if(lifecycleListener != null) {
            lifecycleListener.onPause();
        }
    }

    @Override
    public void onResume() {
        if(lifecycleListener != null) {
            lifecycleListener.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if(lifecycleListener != null) {
            lifecycleListener.onDestroy();
        }
    }
}
