/*
 * A subscription prompt overlay that inflates its layout into itself and is wired up by
 * addInteractionHandler. The subscribe button and the sign-in text pass fixed arguments to the
 * PaywallView.InteractionHandler and then close the modal; tapping the shade only closes it.
 * Closing plays a fade-out and removes the view from its parent once the fade ends.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.alravik.android.news.R

class HearStorySubscriptionModal @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var subscribe : Button
    private var signIn: TextView
    private var shade: View

    init {
        inflate(context, R.layout.registration_dialog, this)

        this.subscribe = findViewById(R.id.subscription_required_create_account)
        this.signIn = findViewById(R.id.registration_required_signin)
        this.shade = findViewById(R.id.registration_shade)
    }

    /**
     * Until this is called, this class sets no click listeners on the three views; each call
     * replaces all three.
     */
    fun addInteractionHandler(interactionHandler: PaywallView.InteractionHandler) {
        this.subscribe.setOnClickListener {
            interactionHandler.onSubscribeClicked("registermodal", false,"", "", "paywall-premium")
            this.close()
        }
        this.signIn.setOnClickListener {
            interactionHandler.onSignInClicked("registermodal", "")
            this.close()
        }
        this.shade.setOnClickListener {
            this.close()
        }
    }

    /**
     * Fades the modal out and removes it from its parent.
     */
    private fun close() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            // Removal waits for the animation to end so the fade stays visible; the parent check
            // makes it do nothing if the view is already detached.
            override fun onAnimationEnd(animation: Animation) {
                if (this@HearStorySubscriptionModal.parent != null) {
                    (this@HearStorySubscriptionModal.parent as ViewGroup).removeView(this@HearStorySubscriptionModal)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        this.startAnimation(animation)

    }
}
