/*
 * Cross-fades two toolbars as the app bar collapses, by attaching to a view whose layout depends
 * on an AppBarLayout. Each time that bar changes, it measures how much of the bar is still on
 * screen. It sets the initial toolbar's alpha to that fraction and the snapped toolbar's alpha to
 * its complement.
 */
package com.alravik.android.news.features.video;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alravik.android.news.R;
import com.alravik.android.news.features.base.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;

public class ContinuousVideoPlayBehavior extends CoordinatorLayout.Behavior<View> {
    private AppBarLayout appBarLayout;
    private Rect rect = new Rect();
    private float alpha;

    private Toolbar initialToolbar;
    private Toolbar snappedToolbar;

    public ContinuousVideoPlayBehavior() {
    }

    public ContinuousVideoPlayBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        appBarLayout = (AppBarLayout) dependency;

        // Both toolbars are looked up on the first change and cached for later calls.
        if (initialToolbar == null) {
            initialToolbar = parent.findViewById(R.id.initial_toolbar);
        }

        if (snappedToolbar == null) {
            snappedToolbar = parent.findViewById(R.id.info_toolbar);
        }

        appBarLayout.getGlobalVisibleRect(rect);

        // Example: a bar 500 px tall, a snapped toolbar 100 and a status bar 50 give a divisor of
        // 350. A visible height of 500 gives 350/350 = 1, and 325 gives 175/350 = 0.5, so both
        // toolbars are half opaque.
        int statusHeight = Utils.getStatusBarHeight(child.getContext());

        // fraction of the app bar still expanded, used to cross-fade the two toolbars
        alpha = (float) (rect.height() - snappedToolbar.getHeight() - statusHeight)
                / (appBarLayout.getHeight() - snappedToolbar.getHeight() - statusHeight);
        snappedToolbar.setAlpha(1 - alpha);
        initialToolbar.setAlpha(alpha);

        // false tells CoordinatorLayout that the child's own size and position were not changed.
        return false;
    }
}
