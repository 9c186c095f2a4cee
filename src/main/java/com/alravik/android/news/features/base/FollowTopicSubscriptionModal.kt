/*
 * A frame layout that shows the create-account prompt and handles its three actions. The init
 * block hands the data binding one listener and the three event values, so each button in the
 * layout reports back with its own event. Create account and sign in start the matching
 * SubscriptionManager flow, and all three events then close the modal. Closing plays a fade-out
 * and removes the view from its parent once the fade ends.
 */
package com.alravik.android.news.features.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import com.alravik.android.news.R
import com.alravik.android.news.databinding.CreateAccountCtaBinding
import com.alravik.android.subscriptions.SubscriptionManager

class FollowTopicSubscriptionModal @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned in init before the listener and events are set, so it is ready before any event can
     * arrive.
     */
    lateinit var binding: CreateAccountCtaBinding

    init {
        inflate(getContext(), R.layout.create_account_cta, this)
        binding = CreateAccountCtaBinding.inflate(LayoutInflater.from(getContext()), this, true)
        with(binding) {
            listener = CreateAccountCTAListenerImpl()
            createAccountEvent = CreateAccountCTAListener.Event.CreateAccountEvent
            signInEvent = CreateAccountCTAListener.Event.SignInEvent
            dismissEvent = CreateAccountCTAListener.Event.DismissEvent
        }
    }

    /**
     * The view is removed only in onAnimationEnd, so the fade stays visible to the end. If the
     * view has no parent by then, the removal is skipped.
     */
    private fun close() {
        val out = AnimationUtils.loadAnimation(context, R.anim.fade_out)
        out.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                (parent as ViewGroup?)?.removeView(this@FollowTopicSubscriptionModal)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        startAnimation(out)
    }

    inner class CreateAccountCTAListenerImpl : CreateAccountCTAListener {
        /**
         * Both launch calls pass the same tracking string. The modal closes right after starting
         * the flow, without waiting for that flow's result.
         */
        override fun onEvent(event: CreateAccountCTAListener.Event) {
            when (event) {
                is CreateAccountCTAListener.Event.CreateAccountEvent -> {
                    SubscriptionManager.launchCreateAccount(context, "trackingQsps")
                    close()
                }
                is CreateAccountCTAListener.Event.SignInEvent -> {
                    SubscriptionManager.launchLogin(context, "trackingQsps")
                    close()
                }
                is CreateAccountCTAListener.Event.DismissEvent -> close()
            }
        }
    }
}
