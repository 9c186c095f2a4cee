/*
 * Builds a text popup tied to an anchor view. The Builder collects the anchor, text, gravity,
 * margin and dismiss listener, and build() creates the popup at once in the constructor, throwing
 * when no anchor was given. show() then measures the text and places it, and the listener runs on
 * each dismissal, whatever triggers it.
 */
package com.alravik.android.news.features.base.tool_tip;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.alravik.android.news.R;

/**
 * A small popup with a text next to an anchor view (above it for Gravity.TOP, below otherwise).
 * A tap on it or outside it dismisses it.
 */
public class SimpleTooltip {

    private final View anchorView;
    private final int gravity;
    private final int marginPx;
    private final PopupWindow popup;

    private SimpleTooltip(Builder builder) {
        if (builder.anchorView == null) {
            throw new IllegalArgumentException("anchorView is required");
        }
        anchorView = builder.anchorView;
        gravity = builder.gravity;
        marginPx = builder.marginPx;
        Context context = builder.context;
        TextView textView = new TextView(context);
        textView.setText(builder.text);
        textView.setTextColor(ContextCompat.getColor(context, R.color.tooltip_text));
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.tooltip_background));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.tooltip_padding);
        textView.setPadding(padding, padding, padding, padding);
        // The last argument, false, makes the popup not focusable.
        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setOutsideTouchable(true);
        final PopupWindow.OnDismissListener onDismissListener = builder.onDismissListener;
        // Wraps the builder's listener so that a null listener is allowed. A tap on the text, an
        // outside touch and dismiss() all end up here.
        popup.setOnDismissListener(() -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        textView.setOnClickListener(v -> dismiss());
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void show() {
        View content = popup.getContentView();
        // The popup has no size before it is shown, so its content is measured unconstrained to
        // get one.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centres the popup on the anchor: an anchor 200px wide and text 120px wide give an x
        // offset of 40, and text wider than the anchor gives a negative offset.
        int xOffset = (anchorView.getWidth() - content.getMeasuredWidth()) / 2;
        // showAsDropDown places the popup below the anchor, so TOP moves it up by the anchor
        // height, popup height and margin. Values of 48, 60 and 8 give -116, leaving the popup 8px
        // above the anchor.
        int yOffset = gravity == Gravity.TOP
                ? -(anchorView.getHeight() + content.getMeasuredHeight() + marginPx)
                : marginPx;
        popup.showAsDropDown(anchorView, xOffset, yOffset);
    }

    public void dismiss() {
        // Calling dismiss on a hidden tooltip does nothing, so the listener is not run again.
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text = "";
        private int gravity = Gravity.BOTTOM;
        private int marginPx;
        private PopupWindow.OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            // Null text becomes empty.
            this.text = text != null ? text : "";
            return this;
        }

        /**
         * The string is resolved right away with the builder's context.
         */
        public Builder text(@StringRes int textRes) {
            this.text = context.getString(textRes);
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder margin(int marginPx) {
            this.marginPx = marginPx;
            return this;
        }

        public Builder onDismissListener(PopupWindow.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
