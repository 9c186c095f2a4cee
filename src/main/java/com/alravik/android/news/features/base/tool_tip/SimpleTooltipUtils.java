package com.alravik.android.news.features.base.tool_tip;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.alravik.android.subscriptions.SubscriptionManager;

/**
 * The "create an account" prompt shown when a signed-out reader saves or follows something.
 */
public final class SimpleTooltipUtils {

    private SimpleTooltipUtils() {
    }

    /**
     * Shows the text next to the anchor (gravity as in Gravity.TOP/BOTTOM, marginDp apart). When
     * the prompt goes away the listener is told, so the caller can retry the action.
     */
    public static SimpleTooltip showCreateAccountToolTip(Context context, String text, View anchorView,
                                                         SubscriptionManager.LoginStatusCheckListener listener,
                                                         int marginDp, int gravity) {
        // applyDimension gives a float and the cast truncates it: 5 dp at density 2.625 is 13.125,
        // so 13 px.
        int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp,
                context.getResources().getDisplayMetrics());
        SimpleTooltip tooltip = new SimpleTooltip.Builder(context)
                .anchorView(anchorView)
                .text(text)
                .gravity(gravity)
                .margin(marginPx)
                .onDismissListener(() -> {
                    // The listener is optional. Without one, dismissing only closes the prompt.
                    if (listener != null) {
                        listener.onComplete();
                    }
                })
                .build();
        tooltip.show();
        // Returned after show(), so the caller gets the prompt already on screen.
        return tooltip;
    }
}
