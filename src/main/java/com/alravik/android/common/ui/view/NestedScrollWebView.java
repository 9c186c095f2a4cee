/*
 * Forwards vertical drags on a WebView through the nested-scrolling protocol, so an enclosing
 * scrolling parent can take part of each move before and after the web content scrolls.
 * onTouchEvent works on a copy of each event that is shifted by the total distance the parent has
 * moved this view since the last down, so the WebView sees steady coordinates. A down starts a
 * vertical nested scroll, each move is offered to the parent first and then to the WebView, and an
 * up or cancel stops it. All NestedScrollingChild methods delegate to the one helper built in the
 * constructor.
 */
package com.alravik.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * WebView extension that adds the ability for a web view to properly scroll in
 * a scrollview.
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    /**
     * Raw Y of the previous event, corrected for any window shift, so the next move's delta counts
     * only finger travel.
     */
    private int mLastY;
    /**
     * Filled by the helper; index 1 is how far the parent moved this view vertically in the window
     * during the last dispatch.
     */
    private final int[] mScrollOffset = new int[2];
    /**
     * Filled by the helper; index 1 is how much of the offered vertical delta the parent consumed.
     */
    private final int[] mScrollConsumed = new int[2];
    /**
     * Sum of the window shifts since the last down, added to every later event copy.
     */
    private int mNestedOffsetY;
    private NestedScrollingChildHelper mChildHelper;

    public NestedScrollWebView(final Context context) {
        this(context, null);
    }

    public NestedScrollWebView(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedScrollWebView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The helper must exist before the next line, because setNestedScrollingEnabled delegates
        // to it.
        mChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Offsets are applied to a copy so the event handed in by the caller is left unchanged.
        final MotionEvent eventCopy = MotionEvent.obtain(event);
        final int action = eventCopy.getActionMasked();
        boolean returnValue = false;

        // A new gesture starts with no accumulated shift.
        if (action == MotionEvent.ACTION_DOWN) {
            mNestedOffsetY = 0;
        }

        // Read before the offset is applied, so eventY is the raw position inside the view.
        int eventY = (int) eventCopy.getY();
        eventCopy.offsetLocation(0, mNestedOffsetY);

        // Any other action, such as a second pointer going down, is not passed to the WebView and
        // returns false.
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: from 500 to 480 gives 20. If the parent
                // consumes 12 of that, the WebView is left with 8.
                int deltaY = mLastY - eventY;
                // NestedPreScroll
                if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
                    deltaY -= mScrollConsumed[1];
                    // If the parent moved this view, that movement is taken out of the next delta
                    // rather than being counted as finger travel.
                    mLastY = eventY - mScrollOffset[1];
                    eventCopy.offsetLocation(0, -mScrollOffset[1]);
                    mNestedOffsetY += mScrollOffset[1];
                }

                // The WebView scrolls its content from the shifted copy.
                returnValue = super.onTouchEvent(eventCopy);

                // NestedScroll
                if (dispatchNestedScroll(0, mScrollOffset[1], 0, deltaY, mScrollOffset)) {
                    // Whatever deltaY remains is offered to the parent after the WebView has
                    // scrolled; any shift this causes is applied to the copy, the running total
                    // and the last Y.
                    eventCopy.offsetLocation(0, mScrollOffset[1]);
                    mNestedOffsetY += mScrollOffset[1];
                    mLastY -= mScrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_DOWN:
                returnValue = super.onTouchEvent(eventCopy);
                // The raw Y becomes the reference for the first move.
                mLastY = eventY;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                returnValue = super.onTouchEvent(eventCopy);
                stopNestedScroll();
                break;
        }
        return returnValue;
    }

    @Override
    public void setNestedScrollingEnabled(final boolean enabled) {
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(final int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed, final int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(final int dx, final int dy, final int[] consumed, final int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(final float velocityX, final float velocityY, final boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(final float velocityX, final float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
