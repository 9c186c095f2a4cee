/*
 * Builds and caches a single ad slot for a front and drives its ad request through a
 * DfpAdRetriever. The first getView call assembles targeting parameters from subscription and
 * preference state, creates request and interaction listeners, and starts a retriever whose ad
 * view becomes the module's view. Later getView calls return that same view, detached from its
 * previous parent. refresh discards the view and cancels the retriever, so the next getView starts
 * a new request. stop, pause and resume only forward to the current retriever. When a 1x1 creative
 * arrives, the request listener treats it as the paramount format and resizes it to a
 * screen-dependent size.
 */
package com.alravik.android.news.features.front.modules.ad

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup

import com.alravik.android.ads.AdParams
import com.alravik.android.ads.AdUtility
import com.alravik.android.ads.DfpAdRetriever
import com.alravik.android.ads.getFrontPageType
import com.alravik.android.extensions.findActivity
import com.alravik.android.extensions.unwrap
import com.alravik.android.news.R
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.news.SectionNewsListPresenter
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.base.view.Front
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager
import com.google.android.gms.ads.AdSize

open class FrontAdModule(
    public var context: Context,
    val adCount: Int,
    val cst: String?,
    val ssts: String?,
    val sectionUrl: String? = null,
    /**
     * A description of the ad request location, for logging purposes
     */
    private val logString: String = "front",
    newsListClickListener: NewsListFragment.NewsListClickListener? = null,
    var paramountAdRequestListener: AdUtility.ParamountAdRequestListener? = null,
    var adInteractionListener: AdUtility.AdInteractionListener? = null
) : Front.FrontModule(newsListClickListener) {

    class Constants {
        companion object {
            /**
             * int used to identify if the ad being created is of the paramount ad type
             */
            const val PARAMOUNT_AD_COUNT = 949470677
        }
    }

    /**
     * Examples: an adCount of 0 gives "section_front_top" and 2 gives
     * "section_front_bottom_high_impact". Both 1 and 3 fall through to "section_front_bottom", and
     * the PARAMOUNT_AD_COUNT value gives "high_impact_bottom". Subclasses override this to map
     * counts to other positions.
     */
    protected open fun getAdPosition(adCount: Int): String {
        return if (adCount == Constants.PARAMOUNT_AD_COUNT)
            "high_impact_bottom"
        else
            if (adCount == 0)
                "section_front_top"
            else if (adCount == 2)
                "section_front_bottom_high_impact"
            else
                "section_front_bottom"
    }

    /**
     * Set to true by refresh and back to false each time initAdView creates a retriever.
     */
    private var isStale = false
    /**
     * Null until initAdView runs with an activity context, and again after refresh. Every
     * lifecycle method null-checks it.
     */
    private var adRetriever: DfpAdRetriever? = null
    private var adRequestListener: AdUtility.AdRequestListener? = null

    private var view: View? = null

    /**
     * Used to differentiate larger ads with modified targeting values.
     */
    private var isBigStory: Boolean = false

    /**
     * Secondary constructor for big story ads. Context wrappers other than activities are replaced
     * with their base context, so the module keeps the wrapped context rather than the wrapper.
     */
    constructor(
        context: Context,
        adCount: Int,
        cst: String?,
        ssts: String?,
        sectionUrl: String? = null,
            logString: String = "front",
            newsListClickListener: NewsListFragment.NewsListClickListener? = null,
            paramountAdRequestListener: AdUtility.ParamountAdRequestListener? = null,
        isBigStory: Boolean,
            adInteractionListener: AdUtility.AdInteractionListener? = null
        ): this(context, adCount, cst, ssts, sectionUrl, logString, newsListClickListener,paramountAdRequestListener, adInteractionListener) {
        // The primary constructor has already stored the given context, so this overwrites it
        // before initAdView ever reads it.
        this.isBigStory = isBigStory
        if (context is ContextWrapper && context !is Activity) {
            this.context = context.baseContext
        }
    }

    override fun getView(container: ViewGroup?): View {
        if (view != null) {
            // Reconcile the view between various parent view groups, as it's sometimes
            // reused between events and "pops out" of one to be added to another.
            (view?.parent as? ViewGroup)?.removeView(view)
            return view!!
        } else {
            // Reached on the first call and on the first call after refresh, each time starting a
            // new ad request.
            view = initAdView()
            return view!!
        }
    }

    /**
     * Detaching the view before nulling it lets the next getView's new ad view be attached without
     * clashing with the old one.
     */
    fun refresh() {
        (view?.parent as? ViewGroup)?.removeView(view)
        view = null
        adRetriever?.cancelAdRequest()
        adRetriever = null
        isStale = true
    }

    /**
     * Unlike refresh, this keeps both the retriever and the cached view, so getView still returns
     * the same ad view.
     */
    fun stop() {
        adRetriever?.cancelAdRequest()
    }

    /**
     * Ads are not rebuilt on update; only refresh forces a new request.
     */
    override fun update(context: Context?) {
        // Noop.
    }

    fun pause() {
        adRetriever?.pause()
    }

    fun resume() {
        adRetriever?.resume()
    }

    private fun initAdView(): View {
        // If no activity can be found, the context itself is used. It then fails the Activity
        // check, and an empty View is returned.
        val activity = try {
            context.findActivity()
        } catch (e: IllegalStateException) {
            context
        }
        if (activity is Activity) {
            // The result of Utils.getCategory feeds both the page type and the ssts targeting
            // value, instead of the raw ssts string.
            val uniformSsts = Utils.getCategory(ssts)

            val adParamBuilder = AdParams
                .MutableBuilder(activity)
                .setQqid(
                    SubscriptionManager.getGupUser(activity)?.commaSeparatedQqid
                )
                .setPageType(getFrontPageType(uniformSsts))
                .setContentUrl(sectionUrl)
                .setAdCount(adCount)
                .setCst(cst)
                .setSsts(uniformSsts)
                .setHasEverLoggedIn(SubscriptionManager.isKnownUser())
                .setLastActiveTimestamp(
                    PreferencesManager
                        .getLastActivityTimestamp(activity)
                )
                .setTestUserTraitsPair(PreferencesManager.getTestUserTraitEnabled(activity))
                .setSubscriberStatus(SubscriptionManager.getLicenseDFP(activity))
                .setUserGuid(SubscriptionManager.getAnonymousId(activity))

            // Big-story slots add a fixed feature and category value on top of the common
            // targeting.
            if(isBigStory) {
                adParamBuilder.setFeatures("big-story")
                adParamBuilder.setCategoryValue("disasters")
            }
            val adParams = adParamBuilder.build()

            val capturedContext = activity

            adRequestListener = object : AdUtility.AdRequestListener {
                override fun onAdRetrieved(adPosition: String) {
                    // A retriever with no ad view is reported as not retrieved. The apply block
                    // below then does nothing because adView is null.
                    if (adRetriever != null && adRetriever?.adView == null) {
                        paramountAdRequestListener?.onAdNotRetrieved(adCount)
                    }
                    adRetriever?.adView?.apply {
                        // A 1x1 creative marks the paramount format, so the slot is given a real
                        // size here rather than keeping the delivered one.
                        if (adSize?.width == 1 && adSize?.height == 1) {
                            paramountAdRequestListener?.onParamountAdRetrieved(adCount)

                            val displayMetrics = (capturedContext as Activity).resources.displayMetrics
                            val fontColumns = FrontUtilities.getNumberOfFrontColumns(capturedContext.unwrap() as Activity)
                            // Example for a 1080x1920 screen: one column gives 1080*13/11 = 1276
                            // px. Two columns use the height, giving 1920*9/21 = 822, minus 1 =
                            // 821 px. Any other column count uses the width, giving 1080*9/21 =
                            // 462, minus 1 = 461 px.
                            var adHeight = when (fontColumns) {
                                1 -> (displayMetrics.widthPixels * 13f / 11).toInt()
                                2 -> (displayMetrics.heightPixels * 9f / 21).toInt() - 1
                                else -> (displayMetrics.widthPixels * 9f / 21).toInt() - 1
                            }

                            adHeight = FrontUtils.pxToDp(capturedContext, adHeight) - 1

                            // The width is the full screen width converted to dp, minus 1, paired
                            // with the height computed above.
                            setAdSizes(AdSize(FrontUtils.pxToDp(capturedContext, displayMetrics.widthPixels) - 1, adHeight))
                        } else {
                            paramountAdRequestListener?.onNonParamountAdRetrieved(adCount)
                        }
                    }
                }

                override fun onAdNotRetrieved(adPosition: String) {
                    paramountAdRequestListener?.onAdNotRetrieved(adCount)
                }
            }

            // Created only when the caller supplied none. Because the field then stays non-null,
            // the same listener is reused after refresh. Its collapse hides whatever view is
            // cached at that moment, along with that view's paramount header.
            if (adInteractionListener == null) {
                adInteractionListener = object : AdUtility.AdInteractionListener() {
                    override fun collapseAd(adCount: Int) {
                        view?.setVisibility(View.GONE);
                        view?.apply {
                            findViewById<ViewGroup>(R.id.paramount_header_layout)?.setVisibility(View.GONE)
                        }
                    }
                }
            }
            val adConfig = ApplicationConfiguration.getAdConfig(activity.applicationContext)
            // The position comes from the overridable getAdPosition, so subclasses change only the
            // slot name while keeping all targeting.
            val localAdRetriever = DfpAdRetriever(
                activity, adConfig, getAdPosition(adCount),
                cst, adParams, adRequestListener,
                    adInteractionListener, logString, ApplicationConfiguration.getAppConfig(activity).criteoConfig
            )

            isStale = false
            // Stored before returning so that stop, pause, resume and refresh act on this request.
            adRetriever = localAdRetriever
            return localAdRetriever.ad
        } else {
            // No retriever is created on this path, so the lifecycle methods have nothing to act
            // on.
            return View(activity)
        }
    }

    /**
     * The request listener reads this field when each callback fires, so replacing it also affects
     * a request already in flight.
     */
    fun setAdRequestListener(presenter: SectionNewsListPresenter) {
        paramountAdRequestListener = presenter
    }

}
