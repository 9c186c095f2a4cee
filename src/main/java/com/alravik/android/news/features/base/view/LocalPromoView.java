/*
 * A promo card that invites the user to choose local publications. Its body states how many
 * publications are allowed, or uses an unlimited message when the limit is 0. The close button
 * records analytics and saves a closed flag in preferences before notifying the listener; the
 * choose button records analytics and then notifies. replaceTextForFrontCard changes the card's
 * text and background for use on the front card.
 */
package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alravik.android.configuration.IConfigurationRepository;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsLimitUseCase;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class LocalPromoView extends Hilt_LocalPromoView {

    public static final int PROMO_MODULE_VISIBLE = -1;

    private LinearLayout localPromoModule;
    private ImageView closeButton;
    private Button choosePub;

    @Inject
    IConfigurationRepository configurationRepository;

    private LocalPromoViewClickListener localPromoViewClickListener;

    public LocalPromoView(Context context) {
        super(context);
        init();
    }

    public LocalPromoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LocalPromoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LocalPromoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public interface LocalPromoViewClickListener {
        void onCloseButtonClicked(View view);
        void onChoosePublicationsClicked(View view);
    }

    /**
     * Sets full-width, wrap-height layout params before inflating, then fills the body text and
     * wires both buttons.
     */
    public void init() {
        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        inflate(getContext(), R.layout.local_promo_view, this);

        // Builds the limit use case from the injected repository, so configurationRepository must
        // be set before the constructors call init.
        int numAllowed = new GetLocalPublicationsLimitUseCase(configurationRepository).invoke();

        TextView txtLocalPromoViewHeader = findViewById(R.id.txt_local_promo_view_body);

        // A limit of 0 picks the unlimited text; any other value, such as 3, is formatted by
        // Utils.numberString into the counted message.
        if (numAllowed == 0) {
            txtLocalPromoViewHeader.setText(getResources().getString(R.string.local_promo_view_body_unlimited));
        } else {
            txtLocalPromoViewHeader.setText(getResources().getString(R.string.local_promo_view_body, Utils.numberString(getContext(), numAllowed)));
        }

        localPromoModule = findViewById(R.id.local_promo_module);
        closeButton = findViewById(R.id.close_button);
        // The closed flag is saved even when no listener is set, so the dismissal persists.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtility.trackLocalPromoClosed(getContext().getApplicationContext());
                PreferencesManager.setLocalPromoModuleClosed(getContext().getApplicationContext(), true);
                if(localPromoViewClickListener != null) {
                    localPromoViewClickListener.onCloseButtonClicked(closeButton);
                }
            }
        });
        choosePub = findViewById(R.id.choose_publication);
        choosePub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the analytics event happens without a listener.
                AnalyticsUtility.trackLocalPromoSelected(getContext().getApplicationContext());
                if(localPromoViewClickListener != null) {
                    localPromoViewClickListener.onChoosePublicationsClicked(choosePub);
                }
            }
        });
    }

    public void setLocalPromoViewClickListener(LocalPromoViewClickListener listener) {
        localPromoViewClickListener = listener;
    }

    /**
     * GONE also frees the button's space in the layout.
     */
    public void hideCloseButton() {
        closeButton.setVisibility(GONE);
    }

    /**
     * Replaces both the header and the body, including the limit text set in init, and makes the
     * background transparent.
     */
    public void replaceTextForFrontCard() {
        TextView headerText = findViewById(R.id.txt_local_promo_view_header);
        headerText.setText(getResources().getString(R.string.local_promo_view_header_front_card));

        TextView bodyText = findViewById(R.id.txt_local_promo_view_body);
        bodyText.setText(getResources().getString(R.string.local_promo_view_body_front_card));

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
    }
}
