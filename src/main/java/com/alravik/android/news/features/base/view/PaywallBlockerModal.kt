/*
 * Shows a paywall blocker that wraps a PaywallView and, when ad pass is enabled and the remote
 * test variant is not the control, offers to unlock the article by watching a preroll video ad
 * instead of subscribing. The init block inflates the layout, binds its views and calls
 * setupAdPass, which attaches every click listener. Tapping the view-ad button switches the layout
 * to its video state, builds ad parameters from content and the user's subscription state, and
 * creates an ImaPlayer. Once the player's A9 request completes, the player is attached to
 * playerView; finishing the ad records the article as viewed and clears the modal, while an error
 * or the close button restores the paywall state. The host is expected to drive pause, resume and
 * destroy, and to set content before the ad button is tapped.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Point
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import com.alravik.android.ads.AdParams
import com.alravik.android.ads.AdUtility
import com.alravik.android.configuration.entities.FireflyConfig
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.imaPlayer.ImaPlayer
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.Html
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.RemoteConfig
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.onboarding.RippleButton
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.subscriptions.findActivity
import com.alravik.android.utils.GeneralUtilities
import kotlin.math.roundToInt

class PaywallBlockerModal @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Rendered into notReadyText in init, and again if the top variant rebinds that field to
     * another view.
     */
    private val notReadyTextHtml =
        "<strong>Not ready to subscribe?</strong> Unlock this article by <br>watching an ad instead."
    /**
     * Stays null until the view-ad button is tapped, so pause, resume and destroy do nothing
     * before then.
     */
    private var imaPlayer: ImaPlayer? = null
    val paywallView: PaywallView

    /**
     * Declared var because the top variant rebinds this field and viewAdButton to alternate views
     * before any listener is attached.
     */
    private var notReadyText: TextView
    private var viewAdButton: RippleButton
    private val paywallLayout: ViewGroup

    var header: LinearLayout
        private set
    private val playerView: PlayerView

    var divider : View
        private set
    private val subscribeText: TextView

    private val subscribeButton: RippleButton

    private val backgroundView: View

    private val videoContainer: ConstraintLayout

    var closeButton: ImageView
        private set

    /**
     * Read only when the view-ad button is tapped and when the ad completes; a null value sends
     * nulls for section, cst, classification and URL, and no article id is recorded.
     */
    var content: Content? = null

    init {
        View.inflate(context, R.layout.paywall_blocker_modal, this)
        paywallView = findViewById(R.id.paywall_view)
        // Marks the embedded paywall as the blocker variant before any data is bound to it.
        paywallView.isBlocker = true
        notReadyText = findViewById(R.id.not_ready_text)
        viewAdButton = findViewById(R.id.paywall_view_ad)
        paywallLayout = findViewById(R.id.paywall_blocker)
        header = findViewById(R.id.header)
        playerView = findViewById(R.id.player_view)
        divider = findViewById(R.id.divider)
        subscribeText = findViewById(R.id.subscribe_text)
        subscribeButton = findViewById(R.id.subscribe_button)
        videoContainer = findViewById(R.id.video_container)
        backgroundView = findViewById(R.id.background)
        closeButton = findViewById(R.id.close)

        notReadyText.text = Html.fromHtml(notReadyTextHtml, 0)

        // Must run after every findViewById above, because it reads and rebinds those fields.
        setupAdPass()
    }

    private fun setupAdPass() {
        // With ad pass disabled or the control variant active, both ad-pass controls are hidden
        // and no listeners are attached, so close, subscribe and view-ad clicks do nothing here.
        if (!ApplicationConfiguration.getAppConfig().adPassEnabled
            || RemoteConfig.adPassTestVariant == RemoteConfig.adPassVariantControl) {
            notReadyText.visibility = View.GONE
            viewAdButton.visibility = View.GONE
        } else {
            val displayMetrics = DisplayMetrics()
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            display.getMetrics(displayMetrics)

            val screenHeight = displayMetrics.heightPixels
            val screenWidth = displayMetrics.widthPixels

            // The smaller side is used so the player fits in either orientation.
            val minScreenDimension = if (screenHeight >= screenWidth) screenWidth else screenHeight


            val layoutParams = playerView.layoutParams
            layoutParams.width = (minScreenDimension * .90).roundToInt()
            // Integer division truncates before the multiply: a 1080-pixel-wide portrait screen
            // gives width 972, then 972 / 16 = 60, and 60 * 9 = 540 for the height.
            layoutParams.height = layoutParams.width / 16 * 9

            val isTablet = context.resources.getBoolean(R.bool.isTablet)

            if (isTablet) {
                // The cast assumes the blocker sits in a FrameLayout, since LayoutParams here
                // resolves to FrameLayout.LayoutParams; any other parent type makes it throw.
                val rlp = paywallLayout.layoutParams
                (rlp as LayoutParams).gravity = Gravity.CENTER
            }

            // The default pair is hidden and the top pair is shown; because the listeners are
            // attached afterwards, they bind to whichever pair the fields now hold.
            if (RemoteConfig.adPassTestVariant == RemoteConfig.adPassVariantTop) {
                val oldTextView = notReadyText
                val oldButton = viewAdButton
                oldTextView.visibility = View.GONE
                oldButton.visibility = View.GONE
                notReadyText = findViewById(R.id.not_ready_text_top)
                viewAdButton = findViewById(R.id.paywall_view_ad_top)
                notReadyText.visibility = View.VISIBLE
                viewAdButton.visibility = View.VISIBLE
                notReadyText.text = Html.fromHtml(notReadyTextHtml, 0)
            }

            // Reports termination only if a player exists, passing its position divided by 1000,
            // then releases the player and restores the paywall-only layout.
            closeButton.setOnClickListener {
                imaPlayer?.let {
                    AnalyticsUtility.gaVideoTerminate(
                        context,
                        null,
                        it.playerStatus,
                        it.adName,
                        "app-adpass",
                        it.videoSize,
                        it.completionPercent,
                        it.currentPosition / 1000,
                        it.playlist
                    )
                }
                destroy()

                paywallView.visibility = VISIBLE
                notReadyText.visibility = VISIBLE
                viewAdButton.visibility = VISIBLE
                header.visibility = GONE
                playerView.visibility = GONE
                divider.visibility = GONE
                subscribeText.visibility = GONE
                subscribeButton.visibility = GONE
                videoContainer.visibility = GONE
            }

            // Playback is paused before handing off to the subscribe flow through the paywall's
            // interaction handler.
            subscribeButton.setOnClickListener {
                pause()
                paywallView.binding.interactionHandler?.onSubscribeClicked("articlesnippet", false, "subscribe_prompt", "roadblock_day_pass", "paywall-premium")
            }

            viewAdButton.setOnClickListener {
                // These nine visibility changes are the exact inverse of the ones made on close
                // and on error.
                paywallView.visibility = GONE
                notReadyText.visibility = GONE
                viewAdButton.visibility = GONE
                header.visibility = VISIBLE
                playerView.visibility = VISIBLE
                divider.visibility = VISIBLE
                subscribeText.visibility = VISIBLE
                subscribeButton.visibility = VISIBLE
                videoContainer.visibility = VISIBLE

                val config = ApplicationConfiguration.getAppConfig(context)
                val adConfig = config.adConfiguration
                val context = context
                // Falls back to an empty string when there is no user.
                val qqid = if (SubscriptionManager.getGupUser(context) != null) SubscriptionManager.getGupUser(context)!!
                    .commaSeparatedQqid
                else
                    ""

                // Using a set removes duplicate exclusions before they are joined into one
                // comma-delimited category value.
                val exclusions = mutableSetOf<String>()
                if (content != null) {
                    if (content!!.exclusions != null)
                        exclusions.addAll(content!!.exclusions)
                }
                val categoryVal = GeneralUtilities.commaDelimit(*exclusions.toTypedArray())

                val section = if (content != null) content!!.classification?.section else null
                val adParams = AdParams.MutableBuilder(context)
                    .setQqid(qqid)
                    .setPageType(AdUtility.PageType.STORY)
                    .setFrontAssignment(section)
                    .setCst(if (content != null) content!!.cst else null)
                    .setSsts(if (content != null) content!!.classification else null)
                    .setCategoryValue(categoryVal)
                    .setContentUrl(if (content != null) content!!.url else null)
                    .setHasEverLoggedIn(SubscriptionManager.isKnownUser())
                    .setLastActiveTimestamp(PreferencesManager.getLastActivityTimestamp(context))
                    .setTestUserTraitsPair(PreferencesManager.getTestUserTraitEnabled(context))
                    .setSubscriberStatus(SubscriptionManager.getLicenseDFP(context))
                    .setUserGuid(SubscriptionManager.getAnonymousId(context))
                    .setPlayerType("app-adpass")
                    .build()

                // The display's size is passed to ImaPlayer below as the width and height
                // arguments.
                val point = Point()
                display.getSize(point)

                val requestUrl = AdUtility.getPrerollAd(
                    context,
                    adConfig,
                    if (content != null) content!!.cst else null,
                    "preroll",
                    adParams
                )

                // Tablets lock the orientation while the ad plays; only the completion and error
                // callbacks set it back to SENSOR.
                if (isTablet) {
                    context.findActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
                }

                imaPlayer = ImaPlayer(
                    context.findActivity(),
                    requestUrl,
                    null,
                    "app-adpass",
                    point.x,
                    point.y,
                    object : ImaPlayer.A9RequestCallback {
                        // The player is attached to playerView only after the A9 request reports
                        // completion, so nothing plays before then.
                        override fun onComplete() {
                            // Sets playerStatus to the literal "playerStatus" before init; the
                            // close listener later reads this field for its analytics event.
                            imaPlayer?.playerStatus = "playerStatus"
                            imaPlayer?.init(context, playerView, null, false, true)
                            imaPlayer?.setCompleteCallback {
                                AnalyticsUtility.gaRoadblockAdPass(context, "roadblock_ad_pass")
                                // Recording the id marks the article as viewed premium content;
                                // this happens only when content is set.
                                content?.let { PreferencesManager.addViewedPremiumContentId(context, it.id) }
                                // Removing every child leaves the modal empty, which exposes the
                                // article beneath it.
                                removeAllViews()
                                destroy()
                                if (context.resources.getBoolean(R.bool.isTablet)) {
                                    context.findActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                                }
                            }
                            // On error the player is released and the layout returns to its
                            // paywall state, so the user can try the ad again.
                            imaPlayer?.setErrorCallback {
                                destroy()
                                paywallView.visibility = VISIBLE
                                notReadyText.visibility = VISIBLE
                                viewAdButton.visibility = VISIBLE
                                header.visibility = GONE
                                playerView.visibility = GONE
                                divider.visibility = GONE
                                subscribeText.visibility = GONE
                                subscribeButton.visibility = GONE
                                videoContainer.visibility = GONE
                                if (context.resources.getBoolean(R.bool.isTablet)) {
                                    context.findActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                                }
                            }
                        }
                    },
                    "-1",
                    config.adConfiguration.a9slotUuidVideo,
                    context.resources.getBoolean(R.bool.isUsat),
                    context.resources.getString(R.string.comscore_c3_value),
                    context.resources.getString(R.string.app_name),
                    config.website
                )
            }
        }
    }


    /**
     * Pausing is a no-op when no player has been created.
     */
    fun pause() {
        imaPlayer?.setPlayPause(false)
    }

    fun resume() {
        // Play resumes only while the video state is showing, so a paywall-only layout never
        // starts playback.
        if (playerView.visibility == VISIBLE) imaPlayer?.setPlayPause(true)
    }

    /**
     * Releases the player but keeps the reference, so later calls still reach the released
     * instance.
     */
    fun destroy() {
        imaPlayer?.release()
    }

    /**
     * When the paywall shows its register-for-more option, both ad-pass controls are hidden,
     * overriding the variant setup.
     */
    fun setData(viewModel: ViewModel) {
        viewModel.paywallViewModel?.let { paywallView.setData(it) }

        viewModel.paywallViewModel?.let {
            if (it.registerForMoreVisible) {
                notReadyText.visibility = GONE
                viewAdButton.visibility = GONE
            }
        }
    }

    /**
     * Subscribe clicks from the video state also go through this handler, by way of
     * paywallView.binding.
     */
    fun setInteractionHandler(interactionHandler: PaywallView.InteractionHandler) {
        paywallView.setInteractionHandler(interactionHandler)
    }

    /**
     * Holds only the embedded paywall's view model; setData ignores a null value.
     */
    class ViewModel {
        var paywallViewModel: PaywallView.ViewModel? = null

        class Mapper {
            companion object {
                @JvmStatic
                fun map(
                    fireflyConfig: FireflyConfig,
                    isPremiumContent: Boolean,
                    isRegistrationRequired: Boolean,
                    isMeteredContent: Boolean,
                    context: Context
                ): ViewModel {
                    val viewModel = ViewModel()
                    // Premium content, or metered content when the paywall type is ASSET, uses the
                    // premium paywall; metered content with any other paywall type gets
                    // "articleRoadblockMetered" and "metered".
                    val isPremiumPaywall =
                        (isPremiumContent
                                || (isMeteredContent && fireflyConfig.paywallType == FireflyConfig.PayWallType.ASSET))
                    val subscriptionContext = if (isPremiumPaywall)
                        "paywall-premium"
                    else
                        "articleRoadblockMetered"
                    val type = if (isPremiumPaywall) "premium" else "metered"

                    // The login state and whether registration views have been used are read from
                    // the context at map time, not when the view binds.
                    viewModel.paywallViewModel = PaywallView.ViewModel.Mapper.map(
                        fireflyConfig,
                        SubscriptionManager.isLoggedIn(context),
                        "articlesnippet",
                        false,
                        isPremiumPaywall,
                        isRegistrationRequired,
                        Utils.hasUsedRegistrationViews(context),
                        context,
                        subscriptionContext,
                        type
                    )

                    return viewModel
                }
            }
        }
    }
}
