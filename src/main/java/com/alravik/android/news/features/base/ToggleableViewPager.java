/*
 * A ViewPager whose paging can be switched off through setEnabled. While disabled it neither
 * intercepts nor consumes touches, so they reach its children or fall through. It also treats
 * OembedView children as scrollable, so drags over them are not taken for page swipes.
 */
package com.alravik.android.news.features.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alravik.android.news.features.base.view.OembedView;

public class ToggleableViewPager extends ViewPager {


    public ToggleableViewPager(Context context) {
        super(context);
    }

    public ToggleableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            try {
                // Any exception thrown by the base intercept logic is swallowed and treated as not
                // intercepting, which leaves the event to the child.
                return super.onInterceptTouchEvent(event);
            } catch (Exception e) {
                return false;
            }
        }
        return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    protected boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        // Reporting true makes the pager believe the child can scroll in direction dx, so it does
        // not start a page drag over an embed.
        if(view instanceof OembedView){
            return true;
        }
        return super.canScroll(view, checkV, dx, x, y);
    }
}
