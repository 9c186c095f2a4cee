/*
 * Presents a free-trial prompt with a header, a body and two buttons. Their texts come from the
 * atoms configuration and fall back to string resources. The constructor inflates the layout,
 * reads retarget eligibility once and wires both buttons. Either button logs an analytics action
 * and fades the view out, then removes it from its parent when the animation ends. Only the
 * positive button notifies the listener given through setListener. The constructor does not call
 * updateText, so the texts stay as the layout defines them until a caller invokes it.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.Html
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.news.utils.SubscriptionMessagingHelper
import com.alravik.android.news.utils.getOrGetDefault
import com.alravik.android.subscriptions.SubscriptionManager

class TrialModalView : FrameLayout {
    /**
     * This listener is optional; without one, the positive button still logs its action and closes
     * the modal.
     */
    private var modalClickListener: FreeTrialClickListener? = null
    /**
     * Set once in the constructor; it selects the configuration variant and is sent with every
     * button's analytics action.
     */
    private var isReTargetEligible = false
    private lateinit var header: TextView
    private lateinit var description: TextView
    lateinit var positiveButton: Button
    private lateinit var negativeButton: Button
    private lateinit var buttonSubText: TextView
    /**
     * Holds the inverse of the isUsat resource flag and is passed to each modal action event.
     */
    private val isLocal = !context.resources.getBoolean(R.bool.isUsat)

    fun updateText() {

        // Example: a user eligible for retarget gets the "retarget" expressions, and everyone else
        // gets "default".
        val variant = if (isReTargetEligible) "retarget" else "default"
        val expression = AtomsConfiguration.getAtomsConfig(context)["session-modal"]?.expressions?.getOrGetDefault(variant)

        // If the lookup yields null, nothing is set here, and the fallbacks below fill in
        // whichever fields are empty.
        expression?.let {
            header.text = it.header
            // The configured body is rendered as HTML rather than shown as plain text.
            description.text = Html.fromHtml(it.body, 63)
            positiveButton.text = it.positiveButton
            negativeButton.text = it.negativeButton
        }

        // Each field falls back to its own string resource, so a configuration that lacks only
        // some fields still produces a complete modal.
        if (header.text.isEmpty()) {
            header.text = resources.getString(R.string.trial_modal_title)
        }

        if (description.text.isEmpty()) {
            description.text = resources.getString(R.string.trial_modal_message)
        }

        if (positiveButton.text.isEmpty()) {
            positiveButton.text = resources.getString(R.string.trial_modal_positive_button)
        }

        if (negativeButton.text.isEmpty()) {
            negativeButton.text = resources.getString(R.string.trial_modal_negative_button)
        }
    }

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.trial_modal_view, this)
        // Eligibility is read before the click listeners are created, and both listeners report
        // this same value.
        isReTargetEligible = SubscriptionManager.isEligibleForRetarget(context)
        header = findViewById(R.id.header) as TextView
        description = findViewById(R.id.description) as TextView
        positiveButton = findViewById(R.id.positive_button) as Button
        negativeButton = findViewById(R.id.negative_button) as Button
        buttonSubText = findViewById(R.id.button_sub_text) as TextView

        positiveButton.setOnClickListener {
            AnalyticsUtility.trackFreeTrialModalAction(context, ANALYTICS_FREE_TRIAL_STATUS, isReTargetEligible, isLocal)
            AnalyticsUtility.gaPromotionClick(context, SubscriptionMessagingHelper(context).getDefaultProductId(), "adfree", AnalyticsUtility.FROM_FREE_TRIAL_MODAL)
            modalClickListener?.onStartFreeTrialButtonClick()
            // The view closes after the listener call, so the listener runs while the modal is
            // still attached.
            closeCurrentView()
        }

        negativeButton.setOnClickListener {
            AnalyticsUtility.trackFreeTrialModalAction(context, ANALYTICS_NOT_NOW_STATUS, isReTargetEligible, isLocal)
            closeCurrentView()
        }

        // Consumes touches on the modal so they do not reach the views underneath it.
        setConsumeAllTouchEvents()
    }

    fun setListener(modalClickListener: FreeTrialClickListener) {
        this.modalClickListener = modalClickListener
    }

    interface FreeTrialClickListener {
        fun onStartFreeTrialButtonClick()
    }

    private fun setConsumeAllTouchEvents() {
        setOnTouchListener { _, _ ->
            return@setOnTouchListener true
        }
    }

    private fun closeCurrentView() {
        // Removal waits until the fade-out animation ends rather than happening at once.
        val anim = AnimationUtils.loadAnimation(context, R.anim.fade_out)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // If the view has no parent by the time the animation ends, nothing is removed.
                if (parent != null) {
                    val parent = parent as ViewGroup
                    parent.removeView(this@TrialModalView)
                }
            }
        })
        startAnimation(anim)
    }

    companion object {
        const val ANALYTICS_SERVED_STATUS = "served"
        const val ANALYTICS_FREE_TRIAL_STATUS = "startfreetrial"
        const val ANALYTICS_NOT_NOW_STATUS = "notnow"
    }
}
