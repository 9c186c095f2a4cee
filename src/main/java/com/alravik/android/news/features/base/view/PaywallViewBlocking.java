/*
 * Wraps a PaywallView in a blocking layout that also shows a shortened first paragraph of the
 * article. init marks the inner paywall as a blocker so it may log the metered roadblock event.
 * setData binds this wrapper's model to its own layout and forwards the nested paywall model to
 * the inner view. updateData and setInteractionHandler pass straight through to the inner view.
 */
package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.news.R;
import com.alravik.android.news.databinding.PaywallViewBlockingBinding;
import com.alravik.android.news.features.base.utils.Utils;

public class PaywallViewBlocking extends FrameLayout {
    public PaywallViewBlockingBinding binding;

    public PaywallViewBlocking(Context context) {
        super(context);
        init();
    }

    public PaywallViewBlocking(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaywallViewBlocking(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PaywallViewBlocking(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        binding = PaywallViewBlockingBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // Lets the inner view's scroll listener log gaRoadblockMetered for the metered entry
        // point.
        binding.paywallView.isBlocker = true;
    }

    public void setData(@NonNull ViewModel data) {
        binding.setPaywallBlockingViewModel(data);
        // The nested model goes to PaywallView.setData, which is marked non-null, so
        // paywallViewModel must be set.
        binding.paywallView.setData(data.paywallViewModel);
    }


    public void updateData(boolean isLoggedIn, boolean isSubscribed) {
        binding.paywallView.updateData(isLoggedIn, isSubscribed);
    }

    public void setInteractionHandler(PaywallView.InteractionHandler handler) {
        binding.paywallView.setInteractionHandler(handler);
    }

    public static class ViewModel {
        public Spannable firstParagraphText;
        private boolean isPremium;
        public PaywallView.ViewModel paywallViewModel;

        public static class Mapper {
            @NonNull
            public static ViewModel map(String firstParagraphHtmlText, FireflyConfig fireFlyConfig, boolean isLoggedIn, String analyticsKey, boolean isPremiumEnabled, Context context, String entryPoint) {
                // Builds both models: the teaser text and the paywall model. The paywall model
                // always gets isAppended false and isRegistrationRequired false.
                ViewModel viewModel = new ViewModel();
                viewModel.isPremium = isPremiumEnabled;
                viewModel.firstParagraphText = Utils.getTextFromHtml(firstParagraphHtmlText, ContextCompat.getColor(context, R.color.standard_link_color));
                // Example: a 250-character paragraph keeps its first 100 characters. A paragraph
                // of 100 or fewer is left as getTextFromHtml returned it.
                if (viewModel.firstParagraphText.length() > PaywallView.MAX_HIDDEN_PARAGRAPH_CHAR_LIMIT) {
                    viewModel.firstParagraphText = new SpannableString(viewModel.firstParagraphText.subSequence(0, PaywallView.MAX_HIDDEN_PARAGRAPH_CHAR_LIMIT));
                }

                // The protection state reported with the roadblock events is "premium" when
                // premium is enabled, else "metered".
                String contentProtectionState = "metered";
                if(isPremiumEnabled) {
                    contentProtectionState = "premium";
                }

                // hasUsedRegistrationViews fills the stats flag. When it is true, the non-premium
                // case skips the registration prompt and sets roadblockName to "inline".
                viewModel.paywallViewModel = PaywallView.ViewModel.Mapper.map(fireFlyConfig, isLoggedIn,
                                                                              analyticsKey, false,
                                                                              isPremiumEnabled, false,
                                                                              Utils.hasUsedRegistrationViews(context),
                                                                              context, entryPoint, contentProtectionState);

                return viewModel;
            }
        }
    }
}
