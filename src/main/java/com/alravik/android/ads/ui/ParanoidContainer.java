/*
 * A RelativeLayout that tells a ScreenEventListener, once, the first time its parent shows any
 * part on screen while this view is attached. init stores the ad ids, sets the listener, registers
 * scroll and global-layout observers and checks at once. Checks also run on attach and on each
 * observer callback until cursesIveBeenSpotted is set, after which the observers are removed.
 * Detaching notifies the listener and removes the observers. Separately, touch interception opens
 * the Mobile Ads debug menu for fullAdId when a second finger stays down for at least five
 * seconds.
 */
package com.alravik.android.ads.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.MobileAds;

public class ParanoidContainer extends RelativeLayout {
    private static final String LOG_TAG = "ParanoidContainer";
    private static final long FIVE_SECONDS = 5000L;

    // shared rect for visibility checks
    private static Rect visibleRect = new Rect();

    /**
     * Set once by checkForObservers and never cleared in this class; after that init does nothing
     * and setListener calls back at once.
     */
    private boolean cursesIveBeenSpotted;
    private boolean isAttachedToWindow;

    private ScreenEventListener screenEventListener;

    /**
     * When true, each intercepted event asks the ancestors not to intercept touches from this
     * container.
     */
    public boolean requestDisallowInterceptTouchEvent;

    /**
     * Time of the latest ACTION_POINTER_DOWN; compared on ACTION_POINTER_UP to detect the
     * five-second hold.
     */
    private long pointerDownTime;
    private ParanoiaJustifyingOnGlobalLayoutListener onGlobalLayoutListener;
    private ParanoiaJustifyingOnScrollChangedListener onScrollChangedListener;

    private String adId;
    private String fullAdId;
    private int adCount;

    public ParanoidContainer(Context context) {
        super(context);
        requestDisallowInterceptTouchEvent = false;
        cursesIveBeenSpotted = false;
        isAttachedToWindow = false;
    }

    public ParanoidContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        requestDisallowInterceptTouchEvent = false;
        cursesIveBeenSpotted = false;
        isAttachedToWindow = false;
    }

    public void init(ScreenEventListener screenEventListener, String adId, String fullAdId, int adCount) {
        // Once the view has been seen, the ids and observers are left unset, and the passed
        // listener gets no callback from this path.
        if (cursesIveBeenSpotted) return;
        this.adId = adId;
        this.fullAdId = fullAdId;
        this.adCount = adCount;
        setListener(screenEventListener);
        addListeners();
        // The immediate check covers a view that is already attached and visible, where no later
        // scroll or layout may occur.
        checkForObservers("init");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch((ev.getActionMasked()))
        {
            case MotionEvent.ACTION_POINTER_DOWN:
                // ACTION_POINTER_DOWN fires only for pointers after the first, so timing starts
                // when a second finger touches.
                this.pointerDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // a multi-touch hold of five seconds opens the ads debug menu
                if (System.currentTimeMillis() - this.pointerDownTime >= FIVE_SECONDS) {
                    if (!(getContext() instanceof Activity) && getContext() instanceof ContextWrapper) {
                        // Opens the menu with the base context when the view's context is a
                        // wrapper other than an activity.
                        Context activityContext = ((ContextWrapper)getContext()).getBaseContext();
                        MobileAds.openDebugMenu(activityContext, fullAdId);
                    }
                    else {
                        MobileAds.openDebugMenu(getContext(), fullAdId);
                    }
                }
                break;
        }
        if (requestDisallowInterceptTouchEvent) {
            requestDisallowInterceptTouchEvent(true);
        }
        // The event still goes to RelativeLayout's interception, so the debug gesture does not
        // consume touches.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * A listener set after the view was seen is called right away instead of stored, so late
     * listeners still get onFirstTimeVisible.
     */
    public void setListener(ScreenEventListener screenEventListener) {
        if (cursesIveBeenSpotted  ) {
            screenEventListener.onFirstTimeVisible();
            removeListeners();
        } else {
            this.screenEventListener = screenEventListener;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is set before the check because checkForObservers only fires while attached.
        isAttachedToWindow = true;
        if (!cursesIveBeenSpotted) {
            checkForObservers("onAttachedToWindow");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;
        if (screenEventListener != null ) {
            screenEventListener.onDetachedFromWindow();
        }
        // Observers are added only in init, so after a reattach only the check in
        // onAttachedToWindow runs.
        removeListeners();
    }

    /**
     * getGlobalVisibleRect on the parent returns true when any part of it is visible; the rect
     * itself is only an out parameter.
     */
    private void checkForObservers(String cause) {
        View parent = (View) getParent();
        if (isAttachedToWindow && !cursesIveBeenSpotted
                && parent != null && parent.getGlobalVisibleRect(visibleRect)) {
            // The flag is set before the callback, so later scroll or layout events cannot fire it
            // a second time.
            cursesIveBeenSpotted = true;
            if (screenEventListener != null ) {
                screenEventListener.onFirstTimeVisible();
                removeListeners();
            }
        }
    }

    private void addListeners() {
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        // When the observer is not alive, no listener objects are created and the fields stay
        // null.
        if (viewTreeObserver.isAlive()){
            onScrollChangedListener = new ParanoiaJustifyingOnScrollChangedListener();
            onGlobalLayoutListener = new ParanoiaJustifyingOnGlobalLayoutListener();
            viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener);
            viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    private void removeListeners() {
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnScrollChangedListener(onScrollChangedListener);
            viewTreeObserver.removeGlobalOnLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * Re-runs the visibility check on each scroll until the view has been seen.
     */
    private class ParanoiaJustifyingOnScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {

        @Override
        public void onScrollChanged() {
            if (!cursesIveBeenSpotted) {
                checkForObservers("onScrollChanged");
            }
        }
    }

    /**
     * Re-runs the visibility check after each layout pass until the view has been seen.
     */
    private class ParanoiaJustifyingOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {

            if (!cursesIveBeenSpotted) {
                checkForObservers("onGlobalLayout");
            }
        }
    }

    public interface ScreenEventListener {

        public void onFirstTimeVisible();

        public void onDetachedFromWindow();
    }
}
