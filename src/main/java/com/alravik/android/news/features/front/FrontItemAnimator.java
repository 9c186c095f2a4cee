/*
 * Adds a fade-out for a single RecyclerView item on top of the default item animations. The item
 * is faded only when part of its view is visible on screen; the shared fade-out animator from
 * FrontUtilities drives the view's alpha, and its start and end are reported back through the
 * animator's dispatch calls.
 */
package com.alravik.android.news.features.front;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.news.features.base.front.FrontUtilities;

public class FrontItemAnimator extends DefaultItemAnimator {
    public FrontItemAnimator() {
    }

    public void animateFadeOut(final RecyclerView.ViewHolder viewHolder) {
        if (viewHolder != null && viewHolder.itemView != null) {
            final View view = viewHolder.itemView;
            Rect viewRect = new Rect();
            viewHolder.itemView.getGlobalVisibleRect(viewRect);
            // An item with no visible width gets no animation and no dispatch calls at all.
            if (viewRect.width() > 0) {
                final ValueAnimator animator = FrontUtilities.getFadeOutAnimator();
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (view != null) {
                            // The cast expects the fade-out animator to produce Float values, such
                            // as those from ValueAnimator.ofFloat.
                            view.setAlpha((float)animation.getAnimatedValue());
                        }

                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                        FrontItemAnimator.this.dispatchAnimationStarted(viewHolder);
                    }

                    public void onAnimationEnd(Animator animation) {
                        FrontItemAnimator.this.dispatchAnimationFinished(viewHolder);
                    }

                    public void onAnimationCancel(Animator animation) {
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animator.start();
            }
        }
    }
}
