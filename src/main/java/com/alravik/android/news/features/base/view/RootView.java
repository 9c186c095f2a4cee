/*
 * A FrameLayout whose only added behaviour is setColorResIdForStatusBar, which resolves a color
 * resource against the view's own context and applies it as the background color. The four
 * constructors pass straight to FrameLayout, and the system UI visibility callback only forwards
 * to the superclass.
 */
package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

public class RootView extends FrameLayout {

    //region Constructors

    public RootView(@NonNull Context context) {
        super(context);
    }

    public RootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    //endregion

    @Override
    public void onWindowSystemUiVisibilityChanged(int visible) {
        super.onWindowSystemUiVisibilityChanged(visible);
    }

    public void setColorResIdForStatusBar(int colorResId) {
        // ContextCompat.getColor resolves the color against the context's current theme; an
        // unknown resource id throws Resources.NotFoundException.
        setBackgroundColor(ContextCompat.getColor(getContext(), colorResId));
    }
}
