/*
 * An inline subscribe prompt that sits as a row in a section news list. init inflates the layout,
 * finds the header, description and button, and fills them from configuration. Each time the text
 * is set, a promotion impression is reported. onBind records whether the row is targeted content.
 * On the first targeted bind it builds the view and tap analytics strings from the targeting
 * module at that front position. A tap reports a promotion click, and adds the targeted tap event
 * only when the last bind was targeted.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.news.SectionNewsListAdapter
import com.alravik.android.news.features.base.targeting.TargetingConfigModuleImpl
import com.alravik.android.news.features.base.targeting.TargetingConfiguration
import com.alravik.android.news.features.base.targeting.TargetingConfigurationImpl
import com.alravik.android.news.features.base.targeting.module_components.TemplateImpl
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.utils.SubscriptionMessagingHelper
import com.alravik.android.subscriptions.SubscriptionManager

/**
 * Displays a view prompting a user to subscribe
 *
 * View is included in the body of a section front or section
 * news list
 */
class AdFreeInlineView(context: Context) : AdFreeModalView(context), SectionNewsListAdapter.ViewBinder {


    /**
     * Overwritten on every bind, so a tap reports the targeted tap event only if the most recent
     * bind was targeted.
     */
    private var isTargetedContent = false
    /**
     * Once set, later targeted binds of this instance send no further view event and keep the
     * earlier tap string.
     */
    private var viewed: Boolean = false
    /**
     * Stays empty until the first targeted bind fills it, and is only read when isTargetedContent
     * is true.
     */
    private var analyticsTapString = ""

    override fun init() {
        // Full width and content height, so the prompt spans the list row.
        this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context)
                .inflate(R.layout.ad_free_inline_view, this, true)

        // These lookups must follow the inflate call above, because the views exist only once the
        // layout is attached to this view.
        header = findViewById(R.id.ad_free_modal_header)
        description = findViewById(R.id.ad_free_modal_description)
        positiveButton = findViewById(R.id.ad_free_modal_positive_button)

        positiveButton.setOnClickListener {
            onFreeTrialPressed()
        }

        // Runs last because it writes into the views found just above.
        setTextFromConfig()
    }

    override fun onFreeTrialPressed() {
        startSubscribeFlow()
        val subscriptionMessagingHelper = SubscriptionMessagingHelper(
                context)

        // Takes the id of the first product in the "adfree" offer, chosen by whether the user
        // already has access.
        val subscriptionProductId =
                subscriptionMessagingHelper.getOffer(
                        "adfree",
                        SubscriptionManager.hasAccess(context),
                        false).products[0].subscriptionProductId
        AnalyticsUtility.gaPromotionClick(
                context,
                subscriptionProductId,
                "adfree", AnalyticsUtility.FROM_ADFREE_INLINE)

        // The tap string was built in onBind from the same module that produced the view event.
        if (isTargetedContent) {
            AnalyticsUtility.trackGenericEvent(analyticsTapString, context)
        }
    }

    /**
     * Sets the text of the header, description and button text
     * to the text specified in configuration.
     */
    override fun setTextFromConfig() {
        // The inline prompt has its own block inside the ad-free prompt configuration.
        val config = ApplicationConfiguration.getAppConfig(context).adFreePromptConfig.adFreeInlineConfig

        // tablets show the long texts, phones the short ones
        val isTablet = resources.getBoolean(R.bool.isTablet)
        val title = if (isTablet) config.longTitle else config.shortTitle
        val description = if (isTablet) config.longDescription else config.shortDescription
        val buttonText = if (isTablet) config.longButtonText else config.shortButtonText

        header.text = title
        this.description.text = description
        positiveButton.text = buttonText
        val subscriptionMessagingHelper = SubscriptionMessagingHelper(
                context)

        val subscriptionProductId =
                subscriptionMessagingHelper.getOffer(
                        "adfree",
                        SubscriptionManager.hasAccess(context),
                        false).products[0].subscriptionProductId
        // This runs from both init and onBind, so an impression is reported at creation and again
        // on every bind.
        AnalyticsUtility.gaPromotionImpression(
                context,
                subscriptionProductId,
                "adfree", AnalyticsUtility.FROM_ADFREE_INLINE)
    }



    //region SectionNewsListAdapter.ViewBinder
    override fun onBind(targetedContent: Boolean, position: Int) {
        this.isTargetedContent = targetedContent
        // Only the first targeted bind of this instance reaches the targeting lookup; untargeted
        // binds skip it.
        if (!viewed && targetedContent) {
            val element = TargetingConfiguration.targetingConfiguration as TargetingConfigurationImpl
            val subPosition = position
            // The module is looked up by the raw adapter position passed to onBind.
            val modulePosition = element.getModuleByFrontPosition(subPosition) as TargetingConfigModuleImpl

            // Shape is "<template type>|view|front <section name>|<position>|<module id>", so type
            // "x", section "Sports", position 3 and id 7 give "x|view|front Sports|3|7".
            val analyticsString= (modulePosition.template as TemplateImpl).type + "|view|front " + ActivityNavigation.getCurrentSection().name + "|" + subPosition + "|" + modulePosition.id
            analyticsTapString = (modulePosition.template as TemplateImpl).type + "|tap|front " + ActivityNavigation.getCurrentSection().name + "|" + subPosition + "|" + modulePosition.id
            AnalyticsUtility.trackGenericEvent(analyticsString, context)
            viewed = true
        }

        // Text and the impression are refreshed on every bind, targeted or not.
        setTextFromConfig()
    }
    //endregion
}
