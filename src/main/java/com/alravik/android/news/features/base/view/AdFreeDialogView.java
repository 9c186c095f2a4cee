/*
 * Reuses the ad-free modal's text and purchase logic inside a dialog window opened from the toast.
 * The base constructor calls the overridden init(), so this class's layout is inflated and its own
 * text setup runs instead of the base versions. The opener must pass in the Dialog and the toast
 * through the setters so the close button can dismiss both. Attach and detach from the window are
 * reported through VisibilityCallback. Purchase and close each log their own status, and neither
 * writes the modal's acknowledged flags.
 */
package com.alravik.android.news.features.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alravik.android.configuration.impl.AtomsExpression;
import com.alravik.android.configuration.impl.AtomsModule;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration;
import com.alravik.android.news.utils.SubscriptionMessagingHelper;
import com.alravik.android.subscriptions.SubscriptionManager;

public class AdFreeDialogView extends AdFreeModalView {
    /**
     * Status values sent with trackAdFreeDialogAction, one for each of the two buttons.
     */
    private static final String ANALYTICS_CLOSE_STATUS = "x";
    private static final String ANALYTICS_PURCHASE_STATUS = "purchase";

    /**
     * Optional listener; when it is null, window attach and detach are not reported to anyone.
     */
    private VisibilityCallback visibilityCallback;

    /**
     * Set by the opener and nulled after the first dismissal, so a repeated close press does not
     * dismiss again.
     */
    protected Dialog dialog;
    private AdFreeToastView adFreeToastView;

    /**
     * The toast hands the same instance to every dialog view it creates.
     */
    public interface VisibilityCallback {
        void onAdFreeDialogOpen();
        void onAdFreeDialogClosed();
    }

    public AdFreeDialogView(Context context) {
        super(context);
    }

    // Overridden because we have to inflate a different view
    @Override
    protected void init() {
        // Runs from the base constructor before this class's constructor body, so it may only rely
        // on fields declared in the base class. Only the positive and close buttons are wired
        // here, and negativeButton stays null in this subclass.
        LayoutInflater.from(getContext()).inflate(R.layout.ad_free_dialog_view, this, true);

        header = findViewById(R.id.ad_free_dialog_header);
        description = findViewById(R.id.ad_free_modal_description);
        bullets = findViewById(R.id.ad_free_dialog_bullets);
        footer = findViewById(R.id.ad_free_dialog_footer);
        subtext = findViewById(R.id.ad_free_dialog_sub_text);

        positiveButton = findViewById(R.id.ad_free_dialog_positive_button);
        // It's the same close button as in the subscribe select...
        ImageView closeButton = findViewById(R.id.subs_select_close_button);

        // Unlike the base modal, a purchase press does not fade the view out, so the dialog stays
        // open until it is closed.
        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onFreeTrialPressed();
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelPressed();
            }
        });

        // Calls this class's override, which fills the texts and logs a promotion impression each
        // time the view is built.
        setTextFromConfig();
    }
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setAdFreeToastView(AdFreeToastView adFreeToastView) {
        this.adFreeToastView = adFreeToastView;
    }

    public void setVisibilityCallback(VisibilityCallback visibilityCallback) {
        this.visibilityCallback = visibilityCallback;
    }

    @Override
    protected void onFreeTrialPressed() {
        // Starts the purchase through the base helper, which needs an Activity context. It then
        // logs the click for the first product of the ad-free offer, so the offer must list at
        // least one product.
        startSubscribeFlow();
        SubscriptionMessagingHelper messagingHelper = new SubscriptionMessagingHelper(getContext());
        SubscriptionMessagingHelper.OfferModel adFreeOffer = messagingHelper.getOffer("adfree",
                SubscriptionManager.hasAccess(getContext()),
                false);
        SubscriptionMessagingHelper.ProductModel product = adFreeOffer.getProducts().get(0);
        String productId = product.getSubscriptionProductId();
        AnalyticsUtility.gaPromotionClick(getContext(), productId, "adfree", AnalyticsUtility.FROM_ADFREE_DIALOG);

        AnalyticsUtility.trackAdFreeDialogAction(getContext(), ANALYTICS_PURCHASE_STATUS);
    }

    @Override
    protected void onCancelPressed() {
        // Dismisses only once; after nulling, a later press goes straight to the toast and
        // analytics steps.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if (adFreeToastView != null) {
            // Closing the dialog also removes the toast that opened it from its parent and
            // dismisses any dialog that toast still holds.
            adFreeToastView.closeProgramatically();
        }

        AnalyticsUtility.trackAdFreeDialogAction(getContext(), ANALYTICS_CLOSE_STATUS);
    }

    @Override
    protected void setTextFromConfig() {
        // Picks the upsell-modal module, then the expression keyed by the current upsell period;
        // neither lookup result is checked before use. Unlike the base, the body is used as is,
        // with no tablet line joining.
        AtomsModule atomsModule = AtomsConfiguration.INSTANCE.getAtomsConfig(getContext()).get("upsell-modal");
        String bucket = new SubscriptionMessagingHelper(getContext()).getUpsellPeriod();

        AtomsExpression atomsExpression = atomsModule.getExpressions().get(bucket);

        header.setText(atomsExpression.getHeader());
        description.setText(atomsExpression.getSubheader());

        String bulletsText;
        String bodyText = atomsExpression.getBody();
        bulletsText = bodyText;

        bullets.setText(colorBulletPoints(bulletsText));
        footer.setText(atomsExpression.getTitle());
        positiveButton.setText(atomsExpression.getPositiveButton());
        subtext.setText(atomsExpression.getSpecial());

        SubscriptionMessagingHelper messagingHelper = new SubscriptionMessagingHelper(getContext());
        SubscriptionMessagingHelper.OfferModel adFreeOffer = messagingHelper.getOffer("adfree",
                SubscriptionManager.hasAccess(getContext()),
                false);
        // Uses the first product of the ad-free offer, so the impression carries the same product
        // id the purchase flow would use.
        SubscriptionMessagingHelper.ProductModel product = adFreeOffer.getProducts().get(0);
        String productId = product.getSubscriptionProductId();
        AnalyticsUtility.gaPromotionImpression(getContext(), productId, "adfree", AnalyticsUtility.FROM_ADFREE_DIALOG);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching happens when the dialog shows its content, so this reports the dialog as open.
        if (visibilityCallback != null) {
            visibilityCallback.onAdFreeDialogOpen();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detach covers the close button and any other way the dialog goes away, so closed is
        // reported in every case.
        if (visibilityCallback != null) {
            visibilityCallback.onAdFreeDialogClosed();
        }
    }
}
