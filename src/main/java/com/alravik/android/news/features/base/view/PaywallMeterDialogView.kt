/*
 * Shows a metered-paywall prompt as an overlay view. On construction it inflates its layout, fills
 * the header, description and two button labels from FireflyConfig, logs a served action and a
 * promotion impression, and consumes all touches. Callers must call addClickListener to give the
 * buttons behaviour. Both buttons log an action and call close, which fades the view out, detaches
 * it and recreates the Activity when night mode is on.
 */
package com.alravik.android.news.features.base.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.alravik.android.configuration.entities.FireflyConfig
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.utils.SubscriptionMessagingHelper
import com.alravik.android.subscriptions.SubscriptionManager

class PaywallMeterDialogView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var header: TextView
    private var description: TextView
    var positiveButton: Button
    private var negativeButton: Button

    init {
        View.inflate(context, R.layout.paywall_meter_dialog, this)

        header = findViewById(R.id.paywall_modal_header)
        description = findViewById(R.id.paywall_modal_description)
        positiveButton = findViewById(R.id.paywall_modal_positive_button)
        negativeButton = findViewById(R.id.paywall_modal_negative_button)

        // Retarget status only matters in the else branch, where it switches the description and
        // positive label.
        val isReTargetedUser: Boolean = SubscriptionManager.isEligibleForRetarget(context)
        val fireFlyConfig: FireflyConfig = ApplicationConfiguration.getAppConfig(context).fireFlyConfig

        // When this check passes, all four texts come from the register fields and retarget status
        // is ignored. Otherwise the title and negative label stay fixed.
        if (Utils.isMeterModalRegister(context, fireFlyConfig)) { // penultimate
            header.text = fireFlyConfig.paywallMeterPenultimateModalRegisterTitle
            description.text = fireFlyConfig.paywallMeterPenultimateModalRegisterSubtitle
            positiveButton.text = fireFlyConfig.paywallMeterPenultimateModalRegisterSubscribeButtonTitle
            negativeButton.text = fireFlyConfig.paywallMeterPenultimateModalRegisterDeclineButtonTitle
        } else {
            header.text = fireFlyConfig.paywallMeterModalTitle
            description.text = (if (isReTargetedUser)
                fireFlyConfig.reTargetPaywallMeterModalDescription else fireFlyConfig.paywallMeterModalDescription)
            positiveButton.text = (if (isReTargetedUser)
                fireFlyConfig.reTargetPaywallMeterModalPositiveBtn else fireFlyConfig.paywallMeterModalPositiveBtn)
            negativeButton.text = fireFlyConfig.paywallMeterModalNegativeBtn
        }

        // Logged in init, so every constructed instance counts as served even if it is never
        // attached.
        AnalyticsUtility.trackAction(Actions.SERVED, context)

        // Same entry point string that the positive button later passes to onSubscribeClicked.
        val defaultProductId: String? =
            SubscriptionMessagingHelper(context).getDefaultProductId("articleRoadblockMetered")

        AnalyticsUtility.gaPromotionImpression(
            context,
            defaultProductId,
            "subscribelink",
            ANALYTICS_FROM_METER_MODAL
        )

        setConsumeAllTouchEvents()
    }

    private fun setConsumeAllTouchEvents() {
        // Returning true marks every touch reaching the overlay itself as handled, so it does not
        // fall through to views underneath.
        this.setOnTouchListener(OnTouchListener { _, _ -> true })
    }

    interface InteractionHandler {
        fun onSubscribeClicked(entryPoint: String)
    }

    /**
     * Until this runs the buttons have no click listeners. A second call replaces them. On
     * subscribe, the handler runs before the action is logged and the fade starts.
     */
    fun addClickListener(clickListener: InteractionHandler) {
        positiveButton.setOnClickListener {
            clickListener.onSubscribeClicked("articleRoadblockMetered")
            AnalyticsUtility.trackAction(Actions.SUBSCRIBE, context)
            this@PaywallMeterDialogView.close()
        }

        negativeButton.setOnClickListener {
            AnalyticsUtility.trackAction(Actions.NOT_NOW, context)
            this@PaywallMeterDialogView.close()
        }
    }

    /**
     * Action names passed to trackAction for serving, subscribing and dismissing.
     */
    private interface Actions {
        companion object {
            const val SERVED = "subscriptionmodal|served"
            const val SUBSCRIBE = "subscriptionmodal|subscribe"
            const val NOT_NOW = "subscriptionmodal|x"
        }
    }

    fun close() {
        val fadeOut: Animation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
        fadeOut.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}

            // Removal is skipped when the view already has no parent, so an already-detached view
            // is left alone.
            override fun onAnimationEnd(animation: Animation) {
                // Remove the meter modal from the layout & restart the activity when user closes it if night mode is enabled.
                if (this@PaywallMeterDialogView.parent != null) {
                    this@PaywallMeterDialogView.parent
                        .let {
                            (it as ViewGroup).removeView(this@PaywallMeterDialogView)
                        }
                }

                // Assumes the view was created with an Activity context, otherwise the cast
                // throws.
                if (PreferencesManager.getNightModeEnabled(context)) {
                    (context as Activity).recreate()
                }
            }
        })
        startAnimation(fadeOut)
    }

    companion object {
        /**
         * Passed as the last argument of the promotion impression logged in init.
         */
        const val ANALYTICS_FROM_METER_MODAL = "metermodal"
    }

}
