/*
 * Shows a subscription purchase screen, picking one of two layouts from the launch intent,
 * resource flags and remote config. onCreate reads the extras into the view model, builds the
 * offer, logs an impression and then inflates either a four-button multi-product layout or a
 * single-product layout. Buttons in the layout raise view-model events, and the observers here
 * turn them into purchase, login, feedback or close actions. PreviewHandler and the companion
 * showPreview build the launching intent with the same extra keys that onCreate reads.
 */
package com.alravik.android.news.features.subscription_selection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import com.alravik.android.news.R
import com.alravik.android.news.databinding.MultiSubscriptionSelectionViewBinding
import com.alravik.android.news.databinding.SubscriptionSelectionViewBinding
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.RemoteConfig
import com.alravik.android.news.settings.ActivityLawyerese
import com.alravik.android.news.utils.SubscriptionMessagingHelper
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.StringTags
import com.alravik.android.utils.SubscriptionPreviewHandler
import com.alravik.android.utils.WindowInsetsListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ActivitySubscriptionSelection : Hilt_ActivitySubscriptionSelection() {

    /**
     * Scoped to the activity, so its flags and offer survive configuration changes while the
     * activity is recreated.
     */
    private val viewModel: SubscriptionSelectionViewmodel by viewModels()

    /**
     * Set only when the multi-product layout is chosen; it stays null on the single-product path.
     */
    private var radioGroup: SubscriptionRadioGroup? = null

    @Inject
    lateinit var windowInsetsListener: WindowInsetsListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Any ENTRY_POINT extra, including a missing one, goes through resolveEntryPoint. Every
        // later string comparison uses the resolved value.
        val entryPoint = SubscriptionMessagingHelper.resolveEntryPoint(intent.getStringExtra("ENTRY_POINT"))
        // Stores the part after the prefix in the shared companion field, so "deeplink_foo" gives
        // "foo". When the prefix is absent, the earlier value is left as it was.
        if (entryPoint.startsWith("deeplink_")) deeplinkPartner = entryPoint.removePrefix("deeplink_")
        val isUpsell = intent.getBooleanExtra("UPSELL_TAG", false)
        viewModel.isUpsell = isUpsell
        viewModel.isWinback = entryPoint == "winback"
        viewModel.isBlocker = intent.getBooleanExtra("BLOCKER_TAG", false)
        val isExperimentScreen = RemoteConfig.showMultiPrepurchaseScreen

        val helper = SubscriptionMessagingHelper(this)
        val offer = helper.getOffer(entryPoint, isUpsell, isExperimentScreen)

        // hasSecondary is read only after this call has received the offer, so the layout choice
        // and the impression count below depend on it.
        viewModel.setupOffer(offer)

        trackImpression(isUpsell, entryPoint, isExperimentScreen, offer)

        // The multi layout needs four things at once: the isUsat resource or the remote experiment
        // flag, a secondary product, no upsell, and an entry point other than winback. If any one
        // fails, the single-product layout is used.
        if ((resources.getBoolean(R.bool.isUsat) || isExperimentScreen) && viewModel.hasSecondary && !isUpsell && entryPoint != "winback") {
            val binding = MultiSubscriptionSelectionViewBinding.inflate(layoutInflater)
            binding.viewModel = viewModel
            binding.lifecycleOwner = this
            setContentView(binding.root)
            setPrivacyTermsSpans(binding.subsSelectTos)
            radioGroup = SubscriptionRadioGroup(
                listOf(
                    binding.premiumMonthly,
                    binding.premiumAnnual,
                    binding.premiumPlusMonthly,
                    binding.premiumPlusAnnual
                ),
                viewModel
            )

            // The event is handled at most once, because a null contentIfNotHandled returns early.
            // The SKU comes from the checked radio button, not from the event.
            viewModel.multiSubscribeAction.observe(this) { event ->
                event.contentIfNotHandled ?: return@observe
                // If no button is checked or the checked one has no SKU, a toast is shown instead
                // of starting a purchase.
                radioGroup?.getCheckedButton()?.sku?.let {
                    AnalyticsUtility.gaSubscriptionClick(
                        applicationContext,
                        it,
                        "subscribelink",
                        ApplicationConfiguration.getAppConfig(applicationContext).publicationName
                    )
                    SubscriptionManager.subscribeSingle(this, it)
                } ?: Toast.makeText(applicationContext, "Please select a product", Toast.LENGTH_SHORT).show()
            }
        } else {
            // This is set before the binding gets the view model, so the bound layout reads the
            // final value.
            if (RemoteConfig.hidePrepurchaseScreenAnnualBullets) viewModel.hideSecondaryBullets = true
            val binding = SubscriptionSelectionViewBinding.inflate(layoutInflater)
            binding.viewModel = viewModel
            binding.lifecycleOwner = this
            setContentView(binding.root)
            setPrivacyTermsSpans(binding.subsSelectTos)

            // Here the event carries the SKU itself. It is logged as a click and then passed
            // straight to subscribeSingle.
            viewModel.subscribeAction.observe(this) { event ->
                val sku = event.contentIfNotHandled ?: return@observe
                AnalyticsUtility.gaSubscriptionClick(
                    applicationContext,
                    sku,
                    "subscribelink",
                    ApplicationConfiguration.getAppConfig(applicationContext).publicationName
                )
                SubscriptionManager.subscribeSingle(this, sku)
            }
        }

        AnalyticsUtility.trackAdjustEvent(this, R.string.adjustPrepurchaseScreenView)
        viewModel.feedbackAction.observe(this) { event ->
            event.contentIfNotHandled ?: return@observe
            startActivity(Utils.getFeedbackIntent(this, null))
        }
        viewModel.signInAction.observe(this) { event ->
            event.contentIfNotHandled ?: return@observe
            // The callback finishes this screen once login completes.
            SubscriptionManager.launchLogin(this, null, null) { finish() }
        }
        viewModel.cancelAction.observe(this) { event ->
            event.contentIfNotHandled ?: return@observe
            finish()
        }

        // This is attached after setContentView, so the content root already holds the inflated
        // layout.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), windowInsetsListener)
    }

    private fun trackImpression(
        isUpsell: Boolean,
        entryPoint: String,
        isExperimentScreen: Boolean,
        offer: SubscriptionMessagingHelper.OfferModel
    ) {
        // Sets how many product bundles to log. For example, with a secondary product, no upsell,
        // a normal entry point, no experiment and isUsat true, the count is 4. With the experiment
        // flag or winback it is 2, and with no secondary product or an upsell it is 1.
        val count =
            if (viewModel.hasSecondary && !isUpsell) {
                if (entryPoint == "winback" || isExperimentScreen) {
                    2
                } else {
                    if (resources.getBoolean(R.bool.isUsat)) 4 else 2
                }
            } else 1

        val items = mutableListOf<Bundle>()
        for (i in 0 until count) {
            // getOrNull keeps the loop safe when count is larger than the offer's product list. In
            // that case the ID is null, and so are the pricing details if getProductDetails
            // returns null for it.
            val productId = offer.products.getOrNull(i)?.subscriptionProductId
            val pricing = SubscriptionManager.getProductDetails(productId)

            val item = Bundle()
            // Title, period, price and currency are added only when pricing details exist. The ID,
            // brand and variant fields below are always written.
            pricing?.let {
                item.putString("item_name", it.title)
                item.putString("item_category", "digital")
                item.putString("item_category3", it.subscriptionPeriod)
                // The price arrives in micros, so dividing by one million gives the amount:
                // 4990000 becomes 4.99.
                item.putDouble("price", it.priceAmountMicros.toDouble() / 1000000)
                item.putString("currency", it.priceCurrencyCode)
            }
            item.putString("item_id", offer.products.getOrNull(i)?.subscriptionProductId)
            item.putString("item_brand", ApplicationConfiguration.getAppConfig(applicationContext).publicationName)
            // The toString call on a nullable value writes the text "null" when there is no
            // product at index i.
            item.putString("item_variant", offer.products.getOrNull(i)?.buttonText.toString())
            val category2 = offer.products.getOrNull(i)?.subscriptionProductId
            item.putString("item_category2", category2)
            items.add(item)
        }

        // The first product's ID is reported as the primary item. Each bundle is passed through
        // gaParamMaxLengthCheck before it is sent.
        AnalyticsUtility.gaSubscriptionImpression(
            applicationContext,
            offer.products.firstOrNull()?.subscriptionProductId,
            "subscribelink",
            ApplicationConfiguration.getAppConfig(applicationContext).publicationName,
            offer.entryPoint,
            items
                .map { AnalyticsUtility.gaParamMaxLengthCheck(it) }
                .toTypedArray()
        )
    }

    /**
     * onClose runs after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        viewModel.onClose()
    }

    /**
     * onClose also runs here, whenever the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.onClose()
    }

    /**
     * Splits the existing text at its first pipe character into a privacy-policy link and a terms
     * link. For "Privacy | Terms" the pipe is at index 8: the first span covers 0 to 8, and the
     * second covers 8 to the end, including the pipe.
     */
    private fun setPrivacyTermsSpans(textView: TextView) {
        val appConfig = ApplicationConfiguration.getAppConfig(this)
        val termsString = textView.text

        val pipeSeparatorIndex = termsString.indexOf("|")
        val privacyTermsSpannable = SpannableString(termsString)

        // Both spans share this one intent. Each click overwrites the title and URL extras before
        // starting the activity, so the last click decides what is shown.
        val intent = Intent(this, ActivityLawyerese::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        // Without a pipe, no spans are added, and the text is set back unchanged with link
        // movement enabled.
        if (pipeSeparatorIndex > -1) {
            privacyTermsSpannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        intent.putExtra(
                            StringTags.TITLE,
                            "Privacy Policy"
                        )
                        intent.putExtra(
                            ActivityLawyerese.URL_TAG,
                            appConfig.getDocumentUrl("privacy")
                        )
                        startActivity(intent)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Keeps the link text free of an underline. The other paint settings stay
                        // at the span defaults.
                        ds.isUnderlineText = false
                    }
                },
                0,
                pipeSeparatorIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            privacyTermsSpannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        intent.putExtra(
                            StringTags.TITLE,
                            "Terms of Service"
                        )
                        intent.putExtra(
                            ActivityLawyerese.URL_TAG,
                            appConfig.getDocumentUrl("tos")
                        )
                        startActivity(intent)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                },
                pipeSeparatorIndex,
                termsString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // LinkMovementMethod is required for the ClickableSpan onClick handlers to receive taps.
        textView.text = privacyTermsSpannable
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Builds the launch intent with the same extra keys that onCreate reads. FEATURE_TAG is added
     * only when featureName is not null.
     */
    object PreviewHandler : SubscriptionPreviewHandler {
        override fun showPreview(
            activity: Activity,
            featureName: String?,
            isUpsell: Boolean,
            entryPoint: String,
            isBlocker: Boolean
        ) {
            val intent = Intent(activity, ActivitySubscriptionSelection::class.java).apply {
                featureName?.let { putExtra("FEATURE_TAG", it) }
                putExtra("ENTRY_POINT", entryPoint)
                putExtra("UPSELL_TAG", isUpsell)
                putExtra("BLOCKER_TAG", isBlocker)
            }
            activity.startActivity(intent)
        }
    }

    companion object {
        /**
         * This is process-wide state shared by every instance. It is written in onCreate from a
         * deeplink-prefixed entry point.
         */
        var deeplinkPartner: String? = null

        /**
         * With JvmOverloads and JvmStatic, Java callers get overloads that leave out the trailing
         * defaulted parameters. The call forwards to PreviewHandler unchanged.
         */
        @JvmStatic
        @JvmOverloads
        fun  showPreview(activity: Activity, featureName: String? = null, isUpsell: Boolean = false, entryPoint: String, isBlocker: Boolean = false) {
            PreviewHandler.showPreview(activity, featureName, isUpsell, entryPoint, isBlocker)
        }
    }
}

/**
 * The values of these keys match the literal extra names used in onCreate and PreviewHandler.
 */
private const val ENTRY_POINT = "ENTRY_POINT"

private const val UPSELL_TAG = "UPSELL_TAG"

private const val BLOCKER_TAG = "BLOCKER_TAG"

private const val FEATURE_TAG = "FEATURE_TAG"

/**
 * This matches the literal prefix checked and removed in onCreate.
 */
private const val DEEPLINK_PREFIX = "deeplink_"
