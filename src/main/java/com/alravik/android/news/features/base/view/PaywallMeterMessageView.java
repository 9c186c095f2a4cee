/*
 * Shows a paywall meter toast made of an info line, an action label and an optional close button,
 * filled from Atoms configuration modules and the Firefly config. The meter variants use the
 * "meter-toast" module cached at init and pick its "retarget" or "default" expression by retarget
 * eligibility. showFrontToast reads the "front-toast" module on each call and falls back to empty
 * text when Atoms are disabled or the module is absent. setInteractionHandler wires taps to
 * account creation or subscription using the same registration condition that chooses the front
 * toast label.
 */
package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.configuration.impl.AtomsExpression;
import com.alravik.android.configuration.impl.AtomsModule;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration;
import com.alravik.android.news.utils.MapExtensionsKt;
import com.alravik.android.subscriptions.SubscriptionManager;

public class PaywallMeterMessageView extends FrameLayout {
    private TextView infoTextView;
    public TextView subscribeTextView;
    public ImageView closeButton;

    private static Rect rect = new Rect();
    private PaywallView.InteractionHandler interactionHandler;
    /**
     * Fetched once in init; the meter methods rely on it for their bodies and button labels.
     */
    private AtomsModule toastModule;

    public PaywallMeterMessageView(Context context) {
        super(context);
        init();
    }

    public PaywallMeterMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaywallMeterMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.paywall_meter_message_view, this, true);

        infoTextView = (TextView) findViewById(R.id.paywall_meter_info);
        subscribeTextView = (TextView) findViewById(R.id.paywall_meter_subscribe);
        closeButton = (ImageView) findViewById(R.id.paywall_meter_close);
        toastModule = (AtomsModule) AtomsConfiguration.INSTANCE.getAtomsConfig(getContext()).get("meter-toast");
    }

    private void updateSubscribeTextView() {
        String expressionKey = SubscriptionManager.isEligibleForRetarget(getContext()) ? "retarget" : "default";
        // The key follows retarget eligibility at call time, so the label can change between
        // calls.
        String toastAction = MapExtensionsKt.getOrGetDefault(toastModule.getExpressions(), expressionKey).getPositiveButton();
        subscribeTextView.setText(toastAction);
        subscribeTextView.setContentDescription(toastAction);
        // Close visibility for meter toasts comes from the module's sticky flag, unlike the front
        // toast.
        closeButton.setVisibility(toastModule.getMeterSticky() ? View.VISIBLE : View.GONE);
    }

    private void updateFrontSubscribeTextView() {
        AtomsModule toastModule = (AtomsModule) AtomsConfiguration.INSTANCE.getAtomsConfig(getContext()).get("front-toast");
        FireflyConfig config = ApplicationConfiguration.getAppConfig(getContext()).getFireFlyConfig();
        boolean isEligibleForRetarget = SubscriptionManager.isEligibleForRetarget(getContext());

        String toastAction = "";
        // The label stays empty when Atoms are disabled or no "front-toast" module is configured.
        if (ApplicationConfiguration.getAppConfig(getContext()).isAtomsEnabled() && toastModule != null) {
            if (isEligibleForRetarget) {
                toastAction = ((AtomsExpression) toastModule.getExpressions().get("retarget")).getPositiveButton();
            } else {
                toastAction = ((AtomsExpression) toastModule.getExpressions().get("default")).getPositiveButton();
            }
        }

        // This registration override wins over the Atoms label: a metered count above zero, a
        // logged-out user and a "register" toast action switch the text to the register prompt.
        if (config.getRegistrationMeteredContentViewCount() > 0
                && !SubscriptionManager.isLoggedIn(getContext())
                && config.getToastAction().equals("register")) {
            toastAction = config.getPaywallMeterToastRegister();
        }

        subscribeTextView.setText(toastAction);
        subscribeTextView.setContentDescription(toastAction);
        // The front toast takes its close visibility from the Firefly config rather than from the
        // Atoms module.
        closeButton.setVisibility(config.getPaywallMeterSticky() ? View.VISIBLE : View.GONE);
    }

    public void showMeterInfo(int counter) {
        // The default body is a format string; the counter fills its placeholder, for example a %d
        // with 3 gives the text "3".
        String message = String.format(((AtomsExpression) toastModule.getExpressions().get("default")).getBody(), counter);
        infoTextView.setText(message);
        infoTextView.setContentDescription(message);
        updateSubscribeTextView();
    }

    public void showPenultimateMeterInfo() {
        // Penultimate and ultimate bodies are shown as-is, with no counter formatting.
        String message = ((AtomsExpression) toastModule.getExpressions().get("penultimate")).getBody();
        infoTextView.setText(message);
        infoTextView.setContentDescription(message);
        updateSubscribeTextView();
    }

    public void showUltimateMeterInfo() {
        String message = ((AtomsExpression) toastModule.getExpressions().get("ultimate")).getBody();
        infoTextView.setText(message);
        infoTextView.setContentDescription(message);
        updateSubscribeTextView();
    }

    public void setInteractionHandler(PaywallView.CloseableInteractionHandler interactionHandler) {
        this.interactionHandler = interactionHandler;
        // The config is read at tap time, so the branch reflects the current login state; it
        // mirrors the condition that picks the front toast label.
        subscribeTextView.setOnClickListener(view -> {
            FireflyConfig config = ApplicationConfiguration.getAppConfig(getContext()).getFireFlyConfig();

            if (config.getRegistrationMeteredContentViewCount() > 0
                    && !SubscriptionManager.isLoggedIn(getContext())
                    && config.getToastAction().equals("register")) {

                interactionHandler.onCreateAccountClicked("metertoast", "", "");

            } else {
                interactionHandler.onSubscribeClicked(
                        "metertoast", false, "", "", "meter-toast");

            }
        });
        closeButton.setOnClickListener(view ->
                interactionHandler.onCloseClicked("metertoast", ""));
    }


    public
    void showFrontToast() {
        boolean isEnabled = ApplicationConfiguration.getAppConfig(getContext()).isAtomsEnabled();

        this.setVisibility(View.VISIBLE);
        AtomsModule toastModule = (AtomsModule) AtomsConfiguration.INSTANCE.getAtomsConfig(getContext()).get("front-toast");

        String message = (isEnabled && toastModule != null) ? ((AtomsExpression) toastModule.getExpressions().get("default")).getBody() : "";
        infoTextView.setText(message);
        infoTextView.setContentDescription(message);

        updateFrontSubscribeTextView();

        AnalyticsUtility.gaModuleImpression(getContext(), "subscribetoast");

    }
}
