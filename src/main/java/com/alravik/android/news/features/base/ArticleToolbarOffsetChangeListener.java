/*
 * Turns an AppBarLayout's vertical offset into one of three states (expanded, idle or collapsed)
 * and notifies the callback only when the state actually changes. The state starts as EXPANDED, so
 * an initial offset of 0 sends no callback.
 */
package com.alravik.android.news.features.base;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ArticleToolbarOffsetChangeListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * A source-only marker for int fields and parameters that hold one of the three constants
     * below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    public static final int EXPANDED = 1;
    public static final int IDLE = 2;
    public static final int COLLAPSED = 3;

    public interface OnStateChangedCallBack {
        void onToolbarStateChanged(@State int state);
    }

    /**
     * The last state reported, which is kept so that repeated offsets in the same band send
     * nothing.
     */
    private @State int mCurrentState;
    private OnStateChangedCallBack callback;

    public ArticleToolbarOffsetChangeListener(OnStateChangedCallBack callback){
        this.callback = callback;
        mCurrentState = EXPANDED;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is zero or negative, so negating it gives the collapsed distance. For
        // example, with a scroll range of 200, an offset of -200 gives 200, which is COLLAPSED.
        int offset = verticalOffset * -1;
        if (offset == 0) {
            if (mCurrentState != EXPANDED) {
                mCurrentState = EXPANDED;
                callback.onToolbarStateChanged(mCurrentState);
            }
        } else if (offset >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != COLLAPSED) {
                mCurrentState = COLLAPSED;
                callback.onToolbarStateChanged(mCurrentState);
            }
        } else {
            if (mCurrentState != IDLE) {
                mCurrentState = IDLE;
                callback.onToolbarStateChanged(mCurrentState);
            }
        }
    }

    public @State int getCurrentState(){
        return mCurrentState;
    }
}
