/*
 * Builds the onboarding welcome screen and reports logins to a listener. init inflates the layout,
 * picks the logo and description from resources, login state and the Firefly config, and may add
 * create-account and sign-in links. While the view is attached, it observes
 * SubscriptionManager.loggedInLiveData and calls the listener's onLogin when the value is true.
 * The observer is removed on detach.
 */
package com.alravik.android.news.features.onboarding

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.alravik.android.common.ui.TypefaceSpan
import com.alravik.android.common.ui.view.UnderlineTagTextView
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionManager

class WelcomeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private lateinit var logo: ImageView
    private lateinit var description: TextView
    private var onLoginListener: AccountView.OnLoginListener? = null
    private lateinit var createAccountText: UnderlineTagTextView
    private lateinit var signinText: TextView

    init {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.onboarding_welcome_view, this)
        logo = findViewById(R.id.logo)
        description = findViewById(R.id.welcome_text)
        createAccountText = findViewById(R.id.create_account_text)
        signinText = findViewById(R.id.signin_text)
        // When the isUsat boolean resource is true, the compact logo replaces the layout's default
        // one.
        if (resources.getBoolean(R.bool.isUsat)) {
            logo.setImageResource(R.drawable.ic_logo_compact)
        }
        // The description can take three values: the resource string by default, a longer welcome
        // when logged in, or a shorter welcome when logged out with both the asset paywall and
        // Firefly enabled.
        var description1 = SpannableStringBuilder(resources.getString(R.string.on_boarding_welcome_description))
        if (SubscriptionManager.isLoggedIn(context)) {
            description1 =
                SpannableStringBuilder("Welcome!\nLet's get you set up for the best news experience. Please take a moment to customize the app to your preferences.")
        }
        val fireFlyConfig = ApplicationConfiguration.getAppConfig(context).fireFlyConfig
        if (Utils.isAssetPaywallEnabled(fireFlyConfig) && Utils.isFireflyEnabled(fireFlyConfig)) {
            if (!SubscriptionManager.isLoggedIn(context)) {
                description1 =
                    SpannableStringBuilder("Welcome!\nPlease take a moment to customize the app to your preferences.")
                if (!SubscriptionManager.isLoggedIn(context)) {
                    val createAccountSpan: Spannable = SpannableStringBuilder("Create an account to stay connected and access special features.")
                    val signInSpan: Spannable = SpannableStringBuilder("Already a subscriber?\nSign in.")
                    // The range 0..17 spans "Create an account", the first 17 characters of the
                    // text set below.
                    createAccountText.setTextRange(0, 17)
                    createAccountText.setUnderLineColor(ContextCompat.getColor(context, R.color.accent_color))
                    // "Already a subscriber?" plus the newline is 22 characters, so 22..29 makes
                    // only "Sign in" clickable and leaves out the final period.
                    signInSpan.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                SubscriptionManager.launchLogin(context)
                            }
                        }, 22, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    signinText.text = signInSpan
                    // Without LinkMovementMethod, the TextView does not pass taps to the
                    // ClickableSpan.
                    signinText.movementMethod = LinkMovementMethod.getInstance()
                    // This bolds the same 17 characters, "Create an account", that the underline
                    // range covers.
                    createAccountSpan.setSpan(TypefaceSpan(context, R.font.unify_sans_bold), 0, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    createAccountText.text = createAccountSpan
                    createAccountText.setOnClickListener { SubscriptionManager.launchCreateAccount(context) }
                }
            }
        }
        // In both hard-coded texts, 0..8 is exactly "Welcome!". With the resource string, the span
        // bolds whatever its first eight characters are.
        description1.setSpan(TypefaceSpan(context, R.font.unify_sans_bold), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        description.text = description1
    }

    fun setOnLoginListener(listener: AccountView.OnLoginListener) {
        this.onLoginListener = listener
    }

    /**
     * The observer calls onLogin only for a true value, and does nothing if no listener has been
     * set yet.
     */
    private val loginObserver = Observer { isLoggedIn: Boolean? ->
        if (isLoggedIn!!) {
            onLoginListener?.onLogin()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever is not tied to a lifecycle, so it is paired with the removal on detach.
        // Since LiveData delivers its current value on registration, an already logged-in state
        // fires onLogin right at attach.
        SubscriptionManager.loggedInLiveData.observeForever(loginObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SubscriptionManager.loggedInLiveData.removeObserver(loginObserver)
    }
}
