/*
 * Shows a modal that leads the user toward deleting their account, with a confirmation step when
 * SubscriptionManager reports a SKU. The init block inflates the layout, wires the buttons and
 * fills in the text. Every button press ends in closeCurrentView, and so does a tap outside the
 * modal; that method fades the view out and detaches it. softPromptShowing is the only state: it
 * picks the text that updateText shows and decides whether the positive button confirms or
 * proceeds.
 */
package com.alravik.android.news.features.base

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.alravik.android.extensions.unwrap
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.news.settings.ActivityLawyerese
import com.alravik.android.news.utils.getOrGetDefault
import com.alravik.android.subscriptions.BillingService
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.StringTags

class AccountDeletionModalView(context: Context) : FrameLayout(context) {

    private lateinit var header: TextView
    private lateinit var description: TextView
    private lateinit var positiveButton: Button
    private lateinit var negativeButton: Button

    /**
     * Starts false and is only ever set to true, by the first positive tap while a SKU is present;
     * nothing resets it.
     */
    private var softPromptShowing: Boolean = false

    init {
        inflate(context, R.layout.notifications_modal_view, this)

        header = findViewById(R.id.header)
        description = findViewById(R.id.description)
        positiveButton = findViewById(R.id.positive_button)
        negativeButton = findViewById(R.id.negative_button)

        findViewById<View>(R.id.outside_modal).setOnClickListener { closeCurrentView() }

        positiveButton.setOnClickListener {
            // Two-step flow: with a SKU, the first tap only switches to the confirmation text and
            // the second opens the deletion page; with no SKU the first tap goes straight to the
            // deletion page.
            if (SubscriptionManager.determineSkuProviding(null) != null && !softPromptShowing) {
                softPromptShowing = true
                updateText()
            } else {
                Utils.showDeleteAccountPage(context.unwrap())
                closeCurrentView()
            }
        }
        negativeButton.setOnClickListener {
            // With no SKU, the account page for the configured hostname opens in
            // ActivityLawyerese. With a SKU and access, the store's subscription page opens; with
            // a SKU but no access, nothing opens. The modal closes in every case.
            SubscriptionManager.determineSkuProviding(null).let { sku ->
                when {
                    sku == null -> {
                        val cancelIntent = Intent(context.unwrap().applicationContext, ActivityLawyerese::class.java)
                        cancelIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        cancelIntent.putExtra(StringTags.TITLE, "Cancel Subscription")
                        cancelIntent.putExtra(ActivityLawyerese.URL_TAG, "https://account.${ApplicationConfiguration.getAppConfig().hostname}")
                        context.unwrap().startActivity(cancelIntent)
                    }
                    SubscriptionManager.hasAccess(context) -> {
                        openPlaystoreAccount(sku)
                    }
                }
            }
            closeCurrentView()
        }

        updateText()
    }

    private fun openPlaystoreAccount(sku: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(
                    BillingService.getAppstoreSubscriptionsUri(sku, context.applicationContext.packageName)
            ))
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun updateText() {
        val defaultBody = context.getString(if (softPromptShowing) R.string.account_deletion_body_confirm_deletion else R.string.account_deletion_body_default_deletion)
        val defaultPositive = context.getString(if (softPromptShowing) R.string.account_deletion_positive_confirm_deletion else R.string.account_deletion_positive_default_deletion)
        val defaultNegative = context.getString(if (softPromptShowing) R.string.account_deletion_negative_confirm_deletion else R.string.account_deletion_negative_default_deletion)

        // Remote text from the atoms configuration's "account-deletion" entry overrides the
        // resources field by field; in the confirmation state the "confirm-deletion" expression
        // replaces the default one.
        val expressionLookupValue = AtomsConfiguration.getAtomsConfig(context)["account-deletion"]?.expressions?.getOrGetDefault("default")
        var expression = expressionLookupValue

        if (softPromptShowing) {
            expression = AtomsConfiguration.getAtomsConfig(context)["account-deletion"]?.expressions?.getOrGetDefault("confirm-deletion")
        }

        header.text = context.getString(R.string.account_deletion_header)
        // Each null field, or a missing configuration entry, falls back to the matching string
        // resource; the header always comes from resources.
        description.text = expression?.body ?: defaultBody
        positiveButton.text = expression?.positiveButton ?: defaultPositive
        negativeButton.text = expression?.negativeButton ?: defaultNegative
    }

    private fun closeCurrentView() {
        val anim = AnimationUtils.loadAnimation(context, R.anim.fade_out)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // Removal waits for the fade to end, and is skipped when the view is already
                // detached.
                if (parent != null) {
                    (parent as ViewGroup).removeView(this@AccountDeletionModalView)
                }
            }
            override fun onAnimationRepeat(animation: Animation) {}
        })

        startAnimation(anim)
    }
}
