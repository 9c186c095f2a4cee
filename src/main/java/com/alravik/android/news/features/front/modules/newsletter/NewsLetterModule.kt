/*
 * Renders a newsletter sign-up card from a NewsLetterViewModel and reports impressions and
 * dismissals to analytics. setupUi picks one of four states. With no config it shows the final
 * thank-you container. With a config but no email it shows the email field, and with a known email
 * it hides the field and shows either the just-subscribed or the standard heading. The chosen
 * state number becomes the analytics name that closeAction reads at tap time, so setupUi should
 * run before the close button can be tapped. Submit validates the email, switches to loading and
 * hands subscribing to the view model, and the caller uses error() to restore the form.
 */
package com.alravik.android.news.features.front.modules.newsletter

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat

import com.alravik.android.common.ui.view.GlideImageView
import com.alravik.android.common.ui.view.UnderlineTagTextView
import com.alravik.android.content.news.articles.entities.NewsletterPublicationResponse
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.settings.ActivityProfile
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.GeneralUtilities

class NewsLetterModule @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val close: ImageView
    private val newsletterTitle: TextView
    private val newsletterModuleTitle: TextView
    private val newsletterModuleSubtitle: TextView
    private val newsletterDescription: TextView
    private val newsletterEmail: TextView
    private val newsletterImage: GlideImageView
    private val newsletterSubmit: Button
    private val newsletterSeeAll: UnderlineTagTextView
    private val newsletterSeeAllOnComplete: UnderlineTagTextView
    private val newsletterLoading: ProgressBar
    private val newsletterThankyouContainer: LinearLayout

    /**
     * Fixed headings shown only in the known-email branches of setupUi.
     */
    private val standardModuleTitle: String = "Get the latest in your inbox"
    private val thankyouNextModuleTitle: String = "You successfully signed up!"
    private val thankyouNextSubModuleTitle: String = "We think you'll like this newsletter"
    /**
     * Empty until setupUi runs; the dismiss event sends whatever value this holds when close is
     * tapped.
     */
    private var fullAnalyticsName: String = ""

    /**
     * Shared by both see-all links; analytics gets the full manage URL, while the profile screen
     * is launched with only the relative path.
     */
    private val seeAllNewsletters = View.OnClickListener {
        val url = SubscriptionManager.profileBaseUrl + "/newsletters/manage/"
        AnalyticsUtility.gaNewsletterSeeMore(context, url)
        it.context.startActivity(ActivityProfile.getProfileLaunchIntent(it.context, "/newsletters/manage/"))
    }

    init {
        inflate(context, R.layout.module_newsletter, this)
        // Forces full width and wrapped height, replacing any layout params derived from the
        // constructor arguments.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        close = findViewById(R.id.module_close)
        newsletterTitle = findViewById(R.id.newsletter_title)
        newsletterModuleTitle = findViewById(R.id.newsletter_module_title)
        newsletterModuleSubtitle = findViewById(R.id.newsletter_module_subtitle)
        newsletterDescription = findViewById(R.id.newsletter_description)
        newsletterEmail = findViewById(R.id.newsletter_email)
        newsletterImage = findViewById(R.id.newsletter_image)
        newsletterSubmit = findViewById(R.id.newsletter_submit)
        newsletterSeeAll = findViewById(R.id.newsletter_see_all)
        newsletterSeeAllOnComplete = findViewById(R.id.newsletter_see_all_on_complete)
        newsletterLoading = findViewById(R.id.newsletter_loading)
        newsletterThankyouContainer = findViewById(R.id.newsletter_thankyou_container)
    }

    fun setupUi(viewModel: NewsLetterViewModel, submitListener: ContentRetrievalListener<NewsletterPublicationResponse>) {
        // Starts as state 1 (email entry) and is overwritten below; a known email without a fresh
        // subscription yields 3, so the analytics name becomes "newsletter|3".
        var ui = ModuleAnalytics.initialUi
        viewModel.config?.let { config ->
            newsletterLoading.visibility = View.GONE
            newsletterSubmit.visibility = View.VISIBLE
            newsletterSeeAll.visibility = View.VISIBLE
            newsletterEmail.visibility = View.VISIBLE

            newsletterTitle.text = config.title
            newsletterDescription.text = config.description
            newsletterImage.setImageUrl(config.imageUrl)

            // The field is hidden here but still holds the address as its text, so the submit
            // handler reads and validates the known email.
            viewModel.email?.let { // EMAIL ALREADY KNOWN
                newsletterModuleTitle.visibility = View.VISIBLE
                newsletterEmail.text = viewModel.email
                newsletterEmail.visibility = View.GONE
                if (viewModel.justSubscribed) {
                    ui = ModuleAnalytics.thankyouNextUi
                    newsletterModuleSubtitle.visibility = View.VISIBLE
                    newsletterModuleTitle.text = thankyouNextModuleTitle
                    newsletterModuleSubtitle.text = thankyouNextSubModuleTitle
                } else {
                    ui = ModuleAnalytics.knownEmailUi
                    // INVISIBLE rather than GONE keeps the subtitle's space in the layout.
                    newsletterModuleSubtitle.visibility = View.INVISIBLE
                    newsletterModuleTitle.text = standardModuleTitle
                }
            } ?: run {
                newsletterModuleTitle.visibility = View.GONE
                newsletterModuleSubtitle.visibility = View.GONE
            }

            // Color.parseColor throws IllegalArgumentException for an unrecognised colour string,
            // so config.color has to be a parseable value such as "#RRGGBB".
            DrawableCompat.setTint(DrawableCompat.wrap(newsletterSubmit.background), Color.parseColor(config.color))

            newsletterSubmit.setOnClickListener {
                // An invalid address only sets an error on the field; loading is not entered and
                // nothing is sent.
                if (GeneralUtilities.isValidEmail(newsletterEmail.text.toString())) {
                    val email = newsletterEmail.text.toString()
                    // The form is locked before the request, and the outcome reaches the caller
                    // through submitListener; error() is what unlocks it again.
                    loading()
                    viewModel.subscribe(email, context, submitListener)
                } else {
                    newsletterEmail.error = it.context.getString(R.string.invalid_email)
                }
            }

            // Keeps submit disabled while the field is empty, so validation runs only on non-empty
            // input.
            newsletterEmail.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val input = newsletterEmail.text.toString()
                    newsletterSubmit.isEnabled = !input.isNullOrEmpty()
                }
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable) {}
            })
        }

        newsletterSeeAll.setOnClickListener(seeAllNewsletters)
        newsletterSeeAllOnComplete.setOnClickListener(seeAllNewsletters)


        // No config means the final thank-you state (4); the form views go INVISIBLE, so they keep
        // their space around the thank-you container.
        viewModel.config ?: run {
            ui = ModuleAnalytics.finalThankyouUi
            newsletterModuleTitle.visibility = View.GONE
            newsletterModuleSubtitle.visibility = View.GONE
            newsletterTitle.visibility = View.INVISIBLE
            newsletterDescription.visibility = View.INVISIBLE
            newsletterImage.visibility = View.INVISIBLE
            newsletterLoading.visibility = View.INVISIBLE
            newsletterEmail.visibility = View.INVISIBLE
            newsletterSubmit.visibility = View.INVISIBLE
            newsletterSeeAll.visibility = View.INVISIBLE
            newsletterThankyouContainer.visibility = View.VISIBLE
        }

        // The same "newsletter|<state>" string is kept on the view model and locally for the
        // impression and dismiss events.
        viewModel.fullAnalyticsName = "${ModuleAnalytics.Name}|$ui"
        fullAnalyticsName = "${ModuleAnalytics.Name}|$ui"


        AnalyticsUtility.gaModuleImpression(context, fullAnalyticsName)
    }

    /**
     * Hides submit and the see-all link and locks the field while a subscribe request runs.
     */
    private fun loading() {
        newsletterLoading.visibility = View.VISIBLE
        newsletterSubmit.visibility = View.INVISIBLE
        newsletterSeeAll.visibility = View.INVISIBLE
        newsletterEmail.isEnabled = false
    }

    /**
     * Reverses loading() and shows a toast; the thank-you container and headings are left
     * unchanged.
     */
    fun error() {
        newsletterLoading.visibility = View.GONE
        newsletterSubmit.visibility = View.VISIBLE
        newsletterSeeAll.visibility = View.VISIBLE
        newsletterEmail.isEnabled = true
        Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show()
    }

    /**
     * The dismiss event is logged before the caller's action runs, using the name set by the last
     * setupUi.
     */
    fun closeAction(action: () -> Unit) {
        close.setOnClickListener {
            AnalyticsUtility.gaModuleDismiss(context, fullAnalyticsName)
            action.invoke()
        }
    }


    /**
     * Name plus one state number (1 to 4) form the analytics identifier, joined by a pipe.
     */
    interface ModuleAnalytics {
        companion object {
            val Name = "newsletter"

            val initialUi = 1
            val thankyouNextUi = 2
            val knownEmailUi = 3
            val finalThankyouUi = 4
        }
    }

}
