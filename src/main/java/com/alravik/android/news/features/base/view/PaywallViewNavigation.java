/*
 * Inflates its own binding layout and binds a PaywallView.ViewModel and an InteractionHandler to
 * it directly, without a PaywallView instance. No impression analytics run here, and no default
 * handler is bound in init, so the layout gets whatever handler the caller supplies through
 * setInteractionHandler.
 */
package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alravik.android.news.databinding.PaywallViewNavigationBinding;

public class PaywallViewNavigation extends FrameLayout {
    private PaywallViewNavigationBinding binding;

    public PaywallViewNavigation(Context context) {
        super(context);
        init();
    }

    public PaywallViewNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaywallViewNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PaywallViewNavigation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        binding = PaywallViewNavigationBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * Takes the same model that Mapper.map builds for PaywallView, so the same field rules apply.
     */
    public void setData(@NonNull PaywallView.ViewModel data) {
        binding.setPaywallViewModel(data);
    }

    public void setInteractionHandler(PaywallView.InteractionHandler handler) {
        binding.setInteractionHandler(handler);
    }
}
