/*
 * Shows a small ad-free prompt whose texts depend on whether the primary toast phase is finished,
 * as read from preferences when the view is built. Tapping its button opens an AlertDialog holding
 * an AdFreeDialogView that points back at this toast, so closing that dialog also removes the
 * toast. Closing the toast counts a dismissal for its phase. In the primary phase, reaching the
 * configured limit marks the phase complete, so toasts built afterwards use the secondary texts.
 * Each action is logged with the content type and a running toast count, and a toast detached
 * without any press logs a no-action status.
 */
package com.alravik.android.news.features.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alravik.android.configuration.entities.AdFreePromptConfig;
import com.alravik.android.configuration.entities.AdFreeToastConfig;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.AdFreeContentActivity;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.utils.SubscriptionMessagingHelper;
import com.alravik.android.subscriptions.SubscriptionManager;

public class AdFreeToastView extends FrameLayout {
    /**
     * Status values for trackAdFreeToastAction; noaction is sent only from onDetachedFromWindow.
     */
    private static final String ANALYTICS_NO_ACTION_STATUS = "noaction";
    private static final String ANALYTICS_TRY_STATUS = "try";
    private static final String ANALYTICS_CLOSE_STATUS = "x";

    public static final String ANALYTICS_SERVED_STATUS = "served";

    /**
     * Public content-type values. setContentType accepts any string, and the default is empty.
     */
    public static final String ANALYTICS_CONTENT_TYPE_ARTICLE = "article";
    public static final String ANALYTICS_CONTENT_TYPE_VIDEO = "video";

    private TextView textView;
    private Button positiveButton;
    private ImageView closeButton;

    /**
     * Dialog opened by the latest try press, kept so closeProgramatically can dismiss it along
     * with the toast.
     */
    private AlertDialog dialog;

    /**
     * Fixed at init from preferences; completing the primary phase later does not change it for
     * this instance.
     */
    boolean isPrimary;

    /**
     * Set by either button press, and decides whether a detach logs the no-action status.
     */
    private boolean userInteracted = false;
    private String contentType = "";

    private AdFreeDialogView.VisibilityCallback dialogVisibilityCallback;

    public AdFreeToastView(Context context) {
        this(context, null);
    }

    public AdFreeToastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFreeToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ad_free_toast_view, this, true);
        LinearLayout toastLayout = findViewById(R.id.toast_layout);
        textView = findViewById(R.id.ad_free_toast_text);
        positiveButton = findViewById(R.id.ad_free_toast_button);
        closeButton = findViewById(R.id.ad_free_toast_close);

        // Must be set before setTextFromConfig below, which picks the primary or secondary texts
        // from it.
        isPrimary = !PreferencesManager.isPrimaryAdFreeToastComplete(getContext());

        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onTrialClicked();
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClicked();
            }
        });

        userInteracted = false;
        contentType = "";
        // Touches on the toast body are consumed here, so they are not handled by the views behind
        // it.
        toastLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consume the event
                return true;
            }
        });

        setTextFromConfig();
    }

    /**
     * Read only when an action is logged; until this is set, the empty default is sent.
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Handed to each dialog view at creation, so it must be set before the try press to take
     * effect.
     */
    public void setAdFreeDialogVisibilityCallback(AdFreeDialogView.VisibilityCallback dialogVisibilityCallback) {
        this.dialogVisibilityCallback = dialogVisibilityCallback;
    }

    ////////////////////////////// CALLBACKS //////////////////////////////

    private void onTrialClicked() {
        // Marked first, so the later detach caused by closing the dialog does not log no-action.
        userInteracted = true;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        SubscriptionMessagingHelper messagingHelper = new SubscriptionMessagingHelper(getContext());
        SubscriptionMessagingHelper.OfferModel adFreeOffer = messagingHelper.getOffer("adfree",
                SubscriptionManager.hasAccess(getContext()),
                false);
        SubscriptionMessagingHelper.ProductModel product = adFreeOffer.getProducts().get(0);
        String productId = product.getSubscriptionProductId();
        // Logs the click with its own source label, not one of the AnalyticsUtility source
        // constants.
        AnalyticsUtility.gaPromotionClick(getContext(), productId, "adfree", "Ad Free Toast");

        AdFreeDialogView dialogView = new AdFreeDialogView(getContext());
        // The toast, callback and dialog are wired into the view before show(), so the dialog's
        // close button can dismiss the dialog and remove this toast.
        dialogView.setAdFreeToastView(this);
        dialogView.setVisibilityCallback(dialogVisibilityCallback);
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        dialogView.setDialog(dialog);
        // The title feature is requested on the window before show(), since Window.requestFeature
        // must come before the content is set up.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        AnalyticsUtility.trackAdFreeToastAction(getContext(), ANALYTICS_TRY_STATUS, contentType, getToastCount());
    }

    public void onCloseClicked() {
        userInteracted = true;

        // Example: with a configured limit of 3, the third primary dismissal brings the count to
        // 3, and 3 >= 3 marks the primary phase complete. Secondary dismissals are only counted,
        // with no limit.
        if (isPrimary) {
            PreferencesManager.incrementPrimaryAdFreeToastDismissals(getContext());

            int maxPrimaryDismissals = ApplicationConfiguration.getAppConfig(getContext()).getAdFreePromptConfig().getPrimaryAdFreeToastConfig().getToastDismissalCount();

            int numberOfDismissals = PreferencesManager.getPrimaryAdFreeToastDismissalCount(getContext());
            if (numberOfDismissals >= maxPrimaryDismissals) {
                PreferencesManager.setPrimaryAdFreeToastComplete(getContext(), true);
            }
        }
        else {
            PreferencesManager.incrementSecondaryAdFreeToastDismissals(getContext());
        }

        // Removal triggers onDetachedFromWindow, but userInteracted is already true, so only the
        // close status is logged.
        closeProgramatically();

        AnalyticsUtility.trackAdFreeToastAction(getContext(), ANALYTICS_CLOSE_STATUS, contentType, getToastCount());
    }

    /**
     * Each step is guarded, so calling this after the toast is removed, or with no dialog showing,
     * does nothing for that step.
     */
    public void closeProgramatically() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Clears the host activity's reference to this toast before the superclass detach. It then
     * logs no-action only if no button was pressed.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Clear the reference
        if (getContext() instanceof AdFreeContentActivity) {
            ((AdFreeContentActivity) getContext()).setAdFreeToastView(null);
        }

        super.onDetachedFromWindow();

        if (!userInteracted) {
            AnalyticsUtility.trackAdFreeToastAction(getContext(), ANALYTICS_NO_ACTION_STATUS, contentType, getToastCount());
        }
    }

    ////////////////////////////// INTERNAL HELPERS //////////////////////////////

    private void setTextFromConfig() {
        AdFreePromptConfig appConfig = ApplicationConfiguration.getAppConfig(getContext()).getAdFreePromptConfig();
        AdFreeToastConfig toastConfig;
        // The branch follows isPrimary, and both texts then come from the chosen toast config.
        if (isPrimary) {
            toastConfig = appConfig.getPrimaryAdFreeToastConfig();
        }
        else {
            toastConfig = appConfig.getSecondaryAdFreeToastConfig();
        }

        textView.setText(toastConfig.getToastText());
        positiveButton.setText(toastConfig.getToastPositiveButtonText());
    }

    ////////////////////////////// GETTERS //////////////////////////////

    public boolean isPrimary() {
        return isPrimary;
    }

    public int getToastCount() {
        // Primary toasts report the primary count only, while secondary toasts report the total;
        // for example, 4 primary plus 2 secondary gives 6.
        return isPrimary ? PreferencesManager.getPrimaryAdFreeToastCount(getContext()) :
                PreferencesManager.getPrimaryAdFreeToastCount(getContext()) + PreferencesManager.getSecondaryAdFreeToastCount(getContext());
    }
}
