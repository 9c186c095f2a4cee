/*
 * Builds a full-screen ad-free upsell overlay whose texts come from the upsell-modal
 * configuration, chosen by the user's upsell period. The constructor chain ends in init(), which
 * inflates the layout, wires the buttons, swallows touches and fills the texts. Subclasses
 * override init() and setTextFromConfig() to swap the layout and text rules while keeping the
 * press handlers. The free-trial button fades the overlay out and starts a purchase of the first
 * ad-free product, while the not-now button logs and then fades out. Both presses record the modal
 * as seen in preferences and reset the launch counter.
 */
package com.alravik.android.news.features.base.view;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alravik.android.configuration.impl.AtomsExpression;
import com.alravik.android.configuration.impl.AtomsModule;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.utils.SubscriptionMessagingHelper;
import com.alravik.android.subscriptions.SubscriptionManager;

public class AdFreeModalView extends FrameLayout {
    /**
     * Status values passed to trackAdFreeModalAction, one for each of the two buttons.
     */
    private static String ANALYTICS_FREE_TRIAL_STATUS = "startfreetrial";
    private static String ANALYTICS_NOT_NOW_STATUS = "notnow";

    /**
     * Public served status; this class never sends it itself.
     */
    public static final String ANALYTICS_SERVED_STATUS = "served";

    /**
     * Bound by init() from whichever layout it inflates. setTextFromConfig() writes into these
     * views, so they must be bound before it runs.
     */
    protected TextView header;
    protected TextView description;
    protected TextView bullets;
    protected TextView footer;
    protected TextView subtext;

    protected Button positiveButton;
    /**
     * Only the base layout binds this button; a subclass that overrides init() can leave it null.
     */
    protected Button negativeButton;

    public AdFreeModalView(Context context) {
        this(context, null);
    }

    public AdFreeModalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors route here. init() is called before any subclass constructor body or field
     * initializer runs.
     */
    public AdFreeModalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        // Inflates directly into this FrameLayout, so the layout's views become children of this
        // view.
        LayoutInflater.from(getContext()).inflate(R.layout.ad_free_modal_view, this, true);

        header = findViewById(R.id.ad_free_modal_header);
        description = findViewById(R.id.ad_free_modal_description);
        bullets = findViewById(R.id.ad_free_modal_bullets);
        footer = findViewById(R.id.ad_free_modal_footer);
        subtext = findViewById(R.id.ad_free_modal_sub_text);

        positiveButton = findViewById(R.id.ad_free_modal_positive_button);
        negativeButton = findViewById(R.id.ad_free_modal_negative_button);

        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fade-out starts first, and the purchase flow then launches while the overlay
                // animates away.
                removeView();
                onFreeTrialPressed();
            }
        });

        negativeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelPressed();
            }
        });

        setConsumeAllTouchEvents();
        // Must run after the views above are bound, because it writes texts into them.
        setTextFromConfig();
    }

    // This will cause the view to consume all touch events, instead of passing them down to the background view.
    // Since this is a modal that is overlayed on content, we do not want to allow interaction with that content while
    // the modal is on the screen.
    private void setConsumeAllTouchEvents() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    ////////////////////////////// HANDLE PRESSES //////////////////////////////

    protected void onFreeTrialPressed() {
        // Each step below builds a new messaging helper and reads the offer again, always taking
        // the first product. Purchase and analytics therefore share a product id as long as the
        // offer does not change between calls.
        startSubscribeFlow();

        SubscriptionMessagingHelper messagingHelper = new SubscriptionMessagingHelper(getContext());
        SubscriptionMessagingHelper.OfferModel adFreeOffer = messagingHelper.getOffer("adfree",
                SubscriptionManager.hasAccess(getContext()),
                false);
        SubscriptionMessagingHelper.ProductModel product = adFreeOffer.getProducts().get(0);
        String productId = product.getSubscriptionProductId();
        AnalyticsUtility.gaPromotionClick(getContext(), productId, "adfree", AnalyticsUtility.FROM_ADFREE_MODAL);

        AnalyticsUtility.trackAdFreeModalAction(getContext(), ANALYTICS_FREE_TRIAL_STATUS);
        // The modal is marked as handled only after the purchase flow has been started and the
        // press has been logged.
        setAdFreeModalAcknowledged();
    }

    protected void startSubscribeFlow() {
        // Needs at least one product in the ad-free offer, since get(0) on an empty list throws.
        // The Activity cast also requires the view to be created with an Activity context; any
        // other context throws ClassCastException.
        SubscriptionMessagingHelper messagingHelper = new SubscriptionMessagingHelper(getContext());
        SubscriptionMessagingHelper.OfferModel adFreeOffer = messagingHelper.getOffer("adfree",
                SubscriptionManager.hasAccess(getContext()),
                false);
        SubscriptionMessagingHelper.ProductModel product = adFreeOffer.getProducts().get(0);
        String productId = product.getSubscriptionProductId();
        SubscriptionManager.subscribeSingle((Activity) getContext(), productId);
    }

    protected void onCancelPressed() {
        // Order is log, then persist the acknowledgement, then fade out, so the preferences are
        // written even if the animation never finishes.
        AnalyticsUtility.trackAdFreeModalAction(getContext(), ANALYTICS_NOT_NOW_STATUS);
        setAdFreeModalAcknowledged();
        removeView();
    }

    protected void removeView() {
        // The view stays on screen during the fade and is removed only once the animation ends.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The parent check skips removal if the view is already detached. After that, the
                // hosting Activity is recreated only while night mode is enabled.
                if (getParent() != null) {
                    ((ViewGroup) AdFreeModalView.this.getParent()).removeView(AdFreeModalView.this);
                }

                // Only recreate if night mode is actually enabled
                if (PreferencesManager.getNightModeEnabled(getContext())) {
                    ((Activity) getContext()).recreate();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Starts the fade on this view; removal waits for onAnimationEnd above.
        startAnimation(animation);
    }

    ////////////////////////////// POPULATE TEXT //////////////////////////////

    protected void setTextFromConfig() {
        // Both the module and the expression for the current bucket must exist, because neither
        // lookup result is checked.
        AtomsModule atomsModule = AtomsConfiguration.INSTANCE.getAtomsConfig(getContext()).get("upsell-modal");
        String bucket = new SubscriptionMessagingHelper(getContext()).getUpsellPeriod();

        AtomsExpression atomsExpression = atomsModule.getExpressions().get(bucket);

        String bullets = atomsExpression.getBody();
        // On tablets every newline in the body becomes six spaces, so a two-line bullet list is
        // shown on a single line. replaceAll treats its first argument as a regex, and this one
        // matches a literal newline.
        if (getContext().getResources().getBoolean(R.bool.isTablet)) {
            bullets = bullets.replaceAll("\n", "      ");
        }
        header.setText(atomsExpression.getHeader());
        description.setText(atomsExpression.getSubheader());
        // this.bullets is the TextView, while the local bullets holds the body text after any
        // tablet joining.
        this.bullets.setText(colorBulletPoints(bullets));
        footer.setText(atomsExpression.getTitle());
        positiveButton.setText(atomsExpression.getPositiveButton());
        negativeButton.setText(atomsExpression.getNegativeButton());
        subtext.setText(atomsExpression.getSpecial());

        SubscriptionMessagingHelper messagingHelper = new SubscriptionMessagingHelper(getContext());
        SubscriptionMessagingHelper.OfferModel adFreeOffer = messagingHelper.getOffer("adfree",
                SubscriptionManager.hasAccess(getContext()),
                false);
        SubscriptionMessagingHelper.ProductModel product = adFreeOffer.getProducts().get(0);
        String productId = product.getSubscriptionProductId();
        // Logged on every build of the view, with the same first-product id that
        // startSubscribeFlow() would buy.
        AnalyticsUtility.gaPromotionImpression(getContext(), productId, "adfree", AnalyticsUtility.FROM_ADFREE_MODAL);
    }

    ////////////////////////////// HELPERS //////////////////////////////

    protected Spannable colorBulletPoints(String bullets) {
        // Walks the text once and gives every bullet character its own accent-color span covering
        // i to i+1. For example, in "• Fast" followed by a newline and "• No ads", spans cover
        // index 0 and index 7. Other characters keep the TextView's color, and an empty string
        // yields an empty spannable.
        Spannable spannableBullets = new SpannableString(bullets);
        for (int i = 0; i < bullets.length(); i++) {
            if (bullets.charAt(i) == '•') {
                spannableBullets.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.accent_color)), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableBullets;
    }

    /**
     * Shared by both presses: the free-trial press calls it after logging, and the not-now press
     * calls it before fading out.
     */
    private void setAdFreeModalAcknowledged() {
        // If they have seen the ad free modal once, they should never see it again
        PreferencesManager.setAdFreeModalToDisplay(getContext(), false);
        PreferencesManager.setAdFreeModalSeen(getContext(), true);

        // Clear the launch count
        PreferencesManager.resetLaunchCountSinceAdFreeMessage(getContext());
    }
}
