/*
 * An onboarding view that fills its texts from the module's "default" expression. For logged-out
 * users it wires the buttons to account creation and login. While attached to a window, it
 * observes the login LiveData and calls the listener when the value becomes true.
 */
package com.alravik.android.news.features.onboarding

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.alravik.android.configuration.impl.AtomsModule
import com.alravik.android.news.databinding.OnboardingAccountViewBinding
import com.alravik.android.news.utils.toHtml
import com.alravik.android.subscriptions.SubscriptionManager

class AccountView @JvmOverloads constructor(context: Context, onboardingAccountModule: AtomsModule) : ConstraintLayout(context) {
    /**
     * Inflated without a parent, then added as a child in init.
     */
    private val binding = OnboardingAccountViewBinding.inflate(LayoutInflater.from(context))

    init {
        addView(binding.root)
        // If there is no "default" expression, no text is set and no click listener is attached.
        onboardingAccountModule.expressions["default"]?.run {
            binding.header.text = header.toHtml()
            binding.subheader.text = subheader.toHtml()
            binding.body.text = body.toHtml()
            binding.title.text = title.toHtml()
            binding.special.text = special.toHtml()
            // Login state is read once at construction, so the labels do not change if the user
            // logs in later.
            if (!SubscriptionManager.isLoggedIn(context)) {
                binding.positiveButton.text = positiveButton.toHtml()
                binding.signin.text = signin.toHtml()
                binding.positiveButton.setOnClickListener {
                    SubscriptionManager.launchCreateAccount(context)
                }
                binding.signin.setOnClickListener {
                    SubscriptionManager.launchLogin(context)
                }
            } else {
                // Logged-in users get a fixed label, no click listeners, and the sign-in text left
                // as the layout defines it.
                binding.positiveButton.text = "All set!"
            }
        }
    }

    private var onLoginListener: OnLoginListener? = null

    fun setOnLoginListener(listener: OnLoginListener) {
        onLoginListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever is not tied to a lifecycle, so the matching removal on detach is what
        // stops the manager from holding this view. Because LiveData delivers its current value on
        // subscription, attaching while already logged in triggers onLogin immediately.
        SubscriptionManager.loggedInLiveData.observeForever(loginObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SubscriptionManager.loggedInLiveData.removeObserver(loginObserver)
    }

    /**
     * False values are ignored, so logging out never notifies the listener.
     */
    private val loginObserver = Observer<Boolean> {
        if (it) {
            onLoginListener?.onLogin()
        }
    }

    interface OnLoginListener {
        fun onLogin()
    }
}
