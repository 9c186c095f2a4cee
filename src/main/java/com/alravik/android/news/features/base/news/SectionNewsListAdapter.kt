/*
 * Abstract RecyclerView adapter base for section fronts. It holds module instances that survive
 * rebinding: the weather module, local ribbon, day gallery and cached front ad modules. Its nested
 * view holders bind ad slots, oembed web cards, topic modules and local front rows. It also runs
 * continuous "load more": a load-more holder's bind bumps a search counter and issues a cursor
 * search. ExtraContentRetrievalListener sorts the returned items newest first and posts them, with
 * the counter, to the abstract continuousLoadMore on the main thread. Subclasses supply the model,
 * element positions, branded tile handling and state saving.
 */
package com.alravik.android.news.features.base.news

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.ads.AdParams
import com.alravik.android.ads.AdUtility
import com.alravik.android.ads.DfpAdRetriever
import com.alravik.android.ads.getFrontPageType
import com.alravik.android.ads.ui.ParamountLayout
import com.alravik.android.common.ui.view.ErrorHandlingView
import com.alravik.android.common.ui.view.MetricsKtx
import com.alravik.android.configuration.entities.AdConfiguration
import com.alravik.android.configuration.impl.FrontElementType
import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.news.articles.DEFAULT_CONTENT_TYPES
import com.alravik.android.content.news.articles.defaultSiteCode
import com.alravik.android.content.news.articles.determineSiteCode
import com.alravik.android.content.news.articles.loadAssetSearchUsingCursor
import com.alravik.android.content.news.articles.entities.Classification
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.R
import com.alravik.android.news.features.base.AdapterInlineGallery
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.targeting.TargetingConfigModuleImpl
import com.alravik.android.news.features.base.targeting.TargetingConfiguration
import com.alravik.android.news.features.base.targeting.TargetingConfigurationImpl
import com.alravik.android.news.features.base.targeting.module_components.AnalyticsImpl
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.base.utils.NavModuleContentLoader
import com.alravik.android.news.features.base.utils.UrlProducer
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.base.view.ContinuousLoadMoreView
import com.alravik.android.news.features.base.view.FeaturedTopicsFrontView
import com.alravik.android.news.features.base.view.FrontOembed
import com.alravik.android.news.features.base.view.HideAdDialogView
import com.alravik.android.news.features.base.view.LocalFrontRibbon
import com.alravik.android.news.features.base.view.LocalPromoView
import com.alravik.android.news.features.base.view.SuggestedTopicsFrontView
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.front.modules.DayGalleryModule
import com.alravik.android.news.features.front.modules.ad.FrontAdModule
import com.alravik.android.news.features.front.modules.weather.WeatherModule
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity
import com.alravik.android.news.utils.SubscriptionMessagingHelper
import com.alravik.android.subscriptions.SubscriptionManager
import java.lang.ref.WeakReference

/**
 * Takes the listeners that nested holders and modules need. The section click listener becomes the
 * newsListClickListener override, so holders and AdViewHolder read it through the adapter rather
 * than taking it separately.
 */
abstract class SectionNewsListAdapter(
    context: Context,
    var navModuleContentLoader: NavModuleContentLoader,
    sectionNewsListClickListener: SectionNewsListFragment.SectionNewsListClickListener,
    val paramountAdRequestListener: AdUtility.ParamountAdRequestListener,
    val adInteractionListener: AdUtility.AdInteractionListener,
    var iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener,
    val emailSubmissionListener: FrontUtilities.EmailSubmissionListener,
) : NewsListAdapter(context) {

    /**
     * Narrowed to SectionNewsListViewModel so holders can reach frontConfig, newsListItems and
     * secondaryFeedPositionsMap through the adapter.
     */
    abstract override val model: SectionNewsListViewModel
    abstract fun getElementTypePosition(type: FrontElementType): Int
    /**
     * Every inline gallery adapter added here receives onResume/onPause from resumeAds and
     * pauseAds, after the base adapter has handled its own ads.
     */
    internal var inlineGalleryAdapters: MutableList<AdapterInlineGallery> = ArrayList()

    protected var recyclerView: RecyclerView? = null
    /**
     * Overrides the base listener with the section-specific one. AdViewHolder casts it back to
     * NewsListFragment.NewsListClickListener when it builds an ad module.
     */
    override var newsListClickListener = sectionNewsListClickListener

    abstract fun updateYourSections()

    abstract fun updateLocalItems()
    abstract fun getLocalSectionLength(): Int
    abstract fun getLocalSectionFirstItemAdapterPosition(): Int

    /**
     * One instance of each module per adapter, reused by every holder that binds it.
     * dayGalleryModule is created lazily on the first DayGalleryViewHolder bind that finds a
     * frontConfig.
     */
    var weatherModule: WeatherModule? = null
    var localFrontRibbon: LocalFrontRibbon? = null
    var dayGalleryModule: DayGalleryModule? = null

    /**
     * Does nothing until a weather module has been assigned.
     */
    fun refreshWeather() {
        weatherModule?.updateWeather()
    }

    /**
     * Clears the current tab highlight before marking the selected tab. Nothing happens while no
     * ribbon is set.
     */
    fun updateLocalFrontRibbon() {
        localFrontRibbon?.apply {
            clearTabHighlight()
            updateSelectedTab()
        }
    }

    abstract fun setBrandedContentTile()

    abstract fun removeBrandedContentTile()

    abstract fun removeLocalPromo()

    abstract fun removeEnhancedFeedback()

    /**
     * Holder for front ad slots. It inflates ad_wrapper, whose ParamountLayout hosts the ad
     * module's view between a header and a footer.
     */
    open class AdViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.ad_wrapper, parent, false)) {

        var paramountLayout: ParamountLayout = itemView.findViewById(R.id.ad_view_parent)
        val header: View = itemView.findViewById(R.id.paramount_header_layout)
        val footer: View = itemView.findViewById(R.id.paramount_footer_layout)

        open fun bind(data: SectionNewsListViewModel.SectionNewsListAdItem, adapter: SectionNewsListAdapter) {
            // Ad modules are cached in adapter.frontAdModules keyed by the item's viewType. Only
            // the first bind of a given viewType builds a FrontAdModule from the item's ad count,
            // cst, ssts and URL; later binds reuse it.
            if (adapter.frontAdModules[data.viewType] == null) {
                adapter.frontAdModules[data.viewType] = FrontAdModule(itemView.context, data.adCount, data.cst, data.ssts, data.adUrl,
                    newsListClickListener = (adapter.newsListClickListener as NewsListFragment.NewsListClickListener),
                    paramountAdRequestListener = adapter.paramountAdRequestListener,
                    isBigStory = data.isBigStoryOn,
                    adInteractionListener = adapter.adInteractionListener)
            }

            // A recycled holder can still contain the view of the slot it showed before. It is
            // emptied first, so the layout carries only the module for this item.
            if (paramountLayout.childCount > 0) {
                paramountLayout.removeAllViews()
            }

            paramountLayout.addView(adapter.frontAdModules[data.viewType]?.getView(paramountLayout))

            // The mode is reassigned only when it differs from the item's mode.
            if (paramountLayout.paramountMode != data.paramountMode) {
                paramountLayout.paramountMode = data.paramountMode
            }

            // A single flag drives two things. PARAMOUNT mode shows the footer and uses the
            // paramount hide-ad dialog setup; every other mode hides the footer and uses the
            // regular front configuration.
            val isParamountFooterActive = paramountLayout.paramountMode == ParamountLayout.ParamountMode.PARAMOUNT
            if (isParamountFooterActive) {
                footer.visibility = View.VISIBLE
            } else {
                footer.visibility = View.GONE
            }

            if (isParamountFooterActive) {
                HideAdDialogView.configureParamount(itemView, "front")
            } else {
                HideAdDialogView.configure(itemView, "front", false, true)
            }
        }

    }

    /**
     * Holds the adapter and context only weakly, so a pending ad callback does not keep the
     * adapter or its Activity reachable. Each callback returns silently once either has been
     * collected.
     */
    protected class BrandedContentTileInteractionListener(adapter: SectionNewsListAdapter, context: Context) : AdUtility.AdInteractionListener() {
        private val adapterRef = WeakReference(adapter)
        private val contextRef = WeakReference(context)

        /**
         * Adds the tile only while both the adapter and the context are still reachable.
         */
        override fun onBrandedContentAdLoaded() {
            val adapter = adapterRef.get() ?: return
            contextRef.get() ?: return

            adapter.setBrandedContentTile()
        }

        override fun onBrandedContentAdClicked(useNative: Boolean, contentId: String, url: String) {
            val context = contextRef.get() ?: return

            Utils.launchBrandedContent(context, useNative, contentId, url)
        }

        /**
         * The adCount argument is ignored; any collapse request removes the whole tile.
         */
        override fun collapseAd(adCount: Int) {
            val adapter = adapterRef.get() ?: return

            adapter.removeBrandedContentTile()
        }
    }

    /**
     * Points every cached ad module's request listener at the given presenter, replacing whatever
     * listener it was built with.
     */
    fun updateAdModules(presenter: SectionNewsListPresenter) {
        frontAdModules.forEach { (_, adView) ->
            adView.paramountAdRequestListener = presenter
        }
    }

    /**
     * Holder whose item view is a bare FrameLayout. The shared DayGalleryModule's view is placed
     * into that frame.
     */
    class DayGalleryViewHolder(context: Context, val adapter: SectionNewsListAdapter)
        : RecyclerView.ViewHolder(FrameLayout(context)) {
        val galleryFrame = itemView as FrameLayout
        fun bind(newsListClickListener: SectionNewsListFragment.SectionNewsListClickListener) {
            // Without a front configuration there are no gallery tags or days, so the bind leaves
            // the frame empty.
            val frontConfig = adapter.model.frontConfig ?: return
            // The module is built once from the configured tags and day count. Later binds only
            // hand it the current click listener.
            if (adapter.dayGalleryModule == null) {
                adapter.dayGalleryModule = DayGalleryModule(galleryFrame.context, frontConfig.dayGalleryTags,
                        frontConfig.dayGalleryDays, adapter.iconStatusUpdateRegistrationListener, newsListClickListener)
            } else {
                adapter.dayGalleryModule?.setNewsListClickListener(newsListClickListener)
            }

            // The shared module view may still sit in another holder's frame. Android rejects
            // adding a view that already has a parent, so it is detached before being added here.
            val dayGalleryView = adapter.dayGalleryModule?.getView(galleryFrame)
            if (dayGalleryView?.parent != galleryFrame) {
                // Detach the module's view from any previous container before re-adding it
                dayGalleryView?.parent?.let {
                    (it as ViewGroup).removeView(dayGalleryView)
                }
                galleryFrame.addView(adapter.dayGalleryModule?.getView(galleryFrame))
            }

            // The module impression is sent on every bind, including rebinds after scrolling.
            AnalyticsUtility.gaModuleImpression(itemView.context, "dayGalleryModule")
        }
    }

    /**
     * Error row for the local section. Its retry button asks the listener to refresh the whole
     * front.
     */
    class LocalErrorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val errorView: ErrorHandlingView = itemView.findViewById(R.id.error_view)

        fun bind(sectionNewsListClickListener: SectionNewsListFragment.SectionNewsListClickListener) {

            errorView.setButtonClickListener {
                sectionNewsListClickListener.onFrontRefreshRequested()
            }
        }
    }

    /**
     * Holder for web-content cards. It picks the analytics strings, registers click routing and
     * loads either an asset or an HTML URL into the FrontOembed view.
     */
    class FrontOembedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val frontOembed = itemView as FrontOembed
        /**
         * Set from data.id. It is not reset, so when data.id is null it keeps the value from an
         * earlier bind of this holder.
         */
        private var moduleName: String? = null
        var analyticsTapString = ""
        var analyticsViewString = ""

        /**
         * Describes how a tapped card should open; it is passed to onFrontOembedClicked.
         */
        sealed class OembedViewType {
            class DeepLink(val url: Uri) : OembedViewType()
            class WebView(val url: String) : OembedViewType()
            class CustomTab(val url: Uri) : OembedViewType()
        }

        fun bind(data: SectionNewsListViewModel.NewsListOembedItem, sectionNewsListClickListener: SectionNewsListFragment.SectionNewsListClickListener, position: Int) {
            // An ad-free promo card, marked by ad_free_dialog in its deeplink, is collapsed to
            // zero height when the adfree offer has no products. The bind then returns early, so
            // no analytics, click listener or content loading is set up.
            data.deeplinkUrl?.let { url ->
                val subscriptionMessagingHelper = SubscriptionMessagingHelper(itemView.context)
                val subscriptionOffer = subscriptionMessagingHelper.getOffer("adfree", SubscriptionManager.hasAccess(itemView.context), false)
                val subscriptionProducts = subscriptionOffer.products
                if (subscriptionProducts.isEmpty()) {
                    if (url.contains("ad_free_dialog")) {
                        val layoutParams = frontOembed.layoutParams
                        layoutParams.height = 0
                        frontOembed.layoutParams = layoutParams
                        return
                    }
                }
            }

            // Example: contentId "a1", position 3 and deeplink "x" give "webviewcard|tap|a1|3|x".
            // Without a contentId the id part is dropped, giving "webviewcard|tap|3|x".
            analyticsTapString = if (data.contentId != null) {
                "webviewcard|tap|" + data.contentId + "|" + position + "|" + data.deeplinkUrl
            } else {
                "webviewcard|tap|" + position + "|" + data.deeplinkUrl
            }
            // An experienceID query parameter takes precedence for the view string. If the URL
            // contains the text but has no such parameter, the view string keeps its previous
            // value.
            if (data.deeplinkUrl?.contains("experienceID") == true) {
                val uri = Uri.parse(data.deeplinkUrl)
                uri?.getQueryParameter("experienceID")?.let { id ->
                    analyticsViewString = "ar_experienceID=$id"
                }
            }
            else if (data.contentId != null) {
                analyticsViewString = "webviewcard|view|" + data.contentId + "|" + position + "|" + data.deeplinkUrl
            } else {
                analyticsViewString = "webviewcard|view|" + position + "|" + data.deeplinkUrl
            }

            // When the item has a module id, the targeting module with the same id supplies an
            // analyticsId. Its "module|..." strings then replace the webviewcard tap string and,
            // unless an experience id applies, the view string.
            data.id?.let { id ->
                moduleName = id
                var analyticsId: String? = ""
                // This assumes the global targeting configuration is the
                // TargetingConfigurationImpl type; any other type fails the cast.
                val targetingConfigurationImpl = TargetingConfiguration.targetingConfiguration as TargetingConfigurationImpl
                val targetingConfigModules = targetingConfigurationImpl.targetingConfigModules

                val targetingConfigModuleImpl = targetingConfigModules.firstOrNull { oembedVideoModule -> oembedVideoModule.getModuleId() == id } as? TargetingConfigModuleImpl

                targetingConfigModuleImpl?.run {
                    // Both "view" and "tap" entries write the same analyticsId, so the last
                    // matching entry in the list determines the value.
                    analytics.forEach {
                        it as AnalyticsImpl
                        if(it.type.equals("view")) {
                            it.value?.run { analyticsId = this }
                        }
                        if(it.type.equals("tap")) {
                            it.value?.run { analyticsId = this }
                        }
                    }
                    // A null deeplinkUrl makes this comparison false as well, so the webviewcard
                    // view string chosen above is kept.
                    if (data.deeplinkUrl?.contains("experienceID") == false) {
                        analyticsViewString = "module|view|" + ActivityNavigation.getCurrentModule().name + "|" + position + "|" + this.id + "|" + analyticsId
                    }
                    // Unlike the view string, the tap string ends with a bare separator and
                    // carries no analyticsId.
                    analyticsTapString = "module|tap|" + ActivityNavigation.getCurrentModule().name + "|" + position + "|" + this.id + "|"
                }

            }

            // mSub is the first adfree product id, or "notFound" when there is none. It is used as
            // the promotion id in the ad-free impression and click events.
            val subscriptionMessagingHelper = SubscriptionMessagingHelper(itemView.context)
            val subscriptionOffer = subscriptionMessagingHelper.getOffer("adfree", SubscriptionManager.hasAccess(itemView.context), false)
            val subscriptionProducts = subscriptionOffer.products
            val mSub = subscriptionProducts.getOrNull(0)?.subscriptionProductId ?: "notFound"

            // The viewed flag lives on the data item, not the holder. Impressions therefore fire
            // once per item even though holders are rebound and recycled while scrolling.
            if (!data.viewed) {
                AnalyticsUtility.gaWebViewCardEvent(moduleName, "module_impression", itemView.context, position.toString(), "webview-card")
                AnalyticsUtility.trackGenericEvent(analyticsViewString, itemView.context)
                data.viewed = true
                data.deeplinkUrl?.let {
                    if (it.contains("ad_free_dialog")) {
                        AnalyticsUtility.gaPromotionImpression(itemView.context, mSub, "adfree", "front oembed")
                    }
                }
            }

            frontOembed.setFrontOembedClickListener { s: String?, oembedContentUri: Uri? ->
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) {
                    return@setFrontOembedClickListener
                }

                // With a content URI, a custom tab wins over a deep link, and a web view is the
                // fallback. Without a URI, the raw string opens in a web view.
                val clickTarget = when {
                    oembedContentUri != null -> {
                        when {
                            data.customTabEnabled -> OembedViewType.CustomTab(oembedContentUri)
                            data.isDeepLink -> OembedViewType.DeepLink(oembedContentUri)
                            else -> OembedViewType.WebView(oembedContentUri.toString())
                        }
                    }
                    else -> OembedViewType.WebView(s!!)
                }

                sectionNewsListClickListener.onFrontOembedClicked(clickTarget)

                AnalyticsUtility.trackGenericEvent(analyticsTapString, itemView.context)
                // Ad-free promo taps and experience taps get their own events. This flag stops the
                // generic module_article_tap event from also being sent for them.
                var isAdBannerButton = false
                data.deeplinkUrl?.let { da ->
                    if (da.contains("ad_free_dialog")) {
                        AnalyticsUtility.gaPromotionClick(itemView.context, mSub, "adfree", "front oembed")
                        isAdBannerButton = true
                    }
                    val uri = Uri.parse(da)
                    uri?.getQueryParameter("experienceID")?.let { id ->
                        isAdBannerButton = true
                        AnalyticsUtility.gaModuleArticleTap(itemView.context, "ar_experienceID=$id", null, null)
                    }
                }
                if (!isAdBannerButton) {
                    AnalyticsUtility.gaWebViewCardEvent(moduleName, "module_article_tap", itemView.context, position.toString(), "webview-card")
                }
            }

            frontOembed.setAllowUserInteraction(data.allowHtmlInteraction)

            frontOembed.setDeepLinkUrl(data.deeplinkUrl)
            data.oembedHeight?.run {
                frontOembed.setOembedHeight(data.oembedHeight)
            }

            // A missing or negative padding becomes 16dp converted to pixels. It is written back
            // to the item, so later binds reuse the converted value.
            if (data.padding != null) {
                if (data.padding!! < 0) {
                    data.padding = MetricsKtx.dpToPx(itemView.context, 16)
                }
            } else {
                data.padding = MetricsKtx.dpToPx(itemView.context, 16)
            }

            data.padding?.let {
                frontOembed.setWebViewMargin(it)
            }
            frontOembed.setElevatedBorder(data.elevatedBorder)
            // An asset id takes precedence over an HTML URL. The HTML URL gets prm-embedded=true
            // appended, and the result is stored back on the item before loading.
            if (!data.contentId.isNullOrEmpty()) {
                frontOembed.loadAssetId(data.contentId)
            } else if (!data.htmlUrl.isNullOrEmpty()) {
                data.htmlUrl = UrlProducer.appendUri(data.htmlUrl, "prm-embedded=true").toString()
                frontOembed.loadHtml(data.htmlUrl)
            }
        }
    }


    /**
     * Inner class so its bind can update the adapter's search counter and in-flight request
     * fields.
     */
    inner class ContinuousLoadMoreViewHolder(view: View,
                                             private val navModule: NavModule,
                                             private val excludedAssetIds: List<String>)
        : RecyclerView.ViewHolder(view) {

        private val contentView = itemView as ContinuousLoadMoreView

        fun bind() {
            val appConfig = ApplicationConfiguration.getAppConfig(context)
            val continuousLoadMoreConfig = appConfig.continuousLoadMoreConfig

            // The counter grows by one search interval per bind. With an interval of 10, the first
            // bind makes it 10 and the second 20. The listener passes this value on with the
            // results as searchCount.
            continuousLoadMoreSearchCount += continuousLoadMoreConfig.searchInterval
            this.contentView.visibility = View.VISIBLE
            // The search is limited to the parent front's name when the nav module has a parent.
            // Otherwise no front filter is set.
            val parents = navModule.parent?.run { listOf(this.name) }
            val parameters = SearchParameters(contentTypes = DEFAULT_CONTENT_TYPES,
                    size = continuousLoadMoreConfig.searchInterval,
                    siteCode = defaultSiteCode,
                    timeAgo = "7d",
                    frontNames = parents?.toMutableList(),
                    excludedAssetIds = excludedAssetIds.toMutableList())
            // The request is kept in a field that both load-more holders overwrite, so it refers
            // only to the most recent search.
            continuousLoadMoreCancelableRequest = loadAssetSearchUsingCursor(ApiEnvironmentManager.isProduction(context),
                    template = "asset_reverse_chron",
                    parameters = parameters,
                    caching = ContentRetriever.CachePolicy.PREFER_FRESH,
                    listener = ExtraContentRetrievalListener(false))
        }
    }

    /**
     * Premium variant: it searches premium-protected content of the last 30 days in the frontName
     * section, under the site code chosen by determineSiteCode. It uses its own counter and
     * config.
     */
    inner class PremiumContinuousLoadMoreViewHolder(view: View, private val frontName: String) : RecyclerView.ViewHolder(view) {
        private val contentView = itemView as ContinuousLoadMoreView

        fun bind() {
            val appConfig = ApplicationConfiguration.getAppConfig(context)
            val continuousLoadMoreConfig = appConfig.premiumContinuousLoadMoreConfig

            premiumContinuousLoadMoreSearchCount += continuousLoadMoreConfig.searchInterval
            this.contentView.visibility = View.VISIBLE

            val siteCode = determineSiteCode(defaultSiteCode)
            val siteCodes = listOf(siteCode)
            val parameters = SearchParameters(contentTypes = DEFAULT_CONTENT_TYPES,
                    size = continuousLoadMoreConfig.searchInterval,
                    siteCodes = siteCodes,
                    contentProtectionState = listOf("premium"),
                    timeAgo = "30d",
                    sections = mutableListOf(frontName))

            continuousLoadMoreCancelableRequest = loadAssetSearchUsingCursor(ApiEnvironmentManager.isProduction(context),
                    template = "asset_by_ssts",
                    parameters = parameters,
                    caching = ContentRetriever.CachePolicy.PREFER_FRESH,
                    listener = ExtraContentRetrievalListener(true),
                    isPremium = true)
        }
    }

    /**
     * Builds targeting parameters from the user, subscription and preference state, then requests
     * the native front tile ad. The callbacks go to a fresh BrandedContentTileInteractionListener.
     */
    protected fun getBrandedContentTile(context: Context, sectionUrl: String?, adConfig: AdConfiguration, sectionCst: String?, sectionSsts: Classification?): ViewGroup {
        val currentUser = SubscriptionManager.getGupUser(context)
        val params = AdParams.MutableBuilder(context)
                .setQqid(currentUser?.commaSeparatedQqid)
                .setPageType(getFrontPageType(sectionSsts))
                .setContentUrl(sectionUrl)
                .setCst(sectionCst)
                .setSsts(sectionSsts)
                .setHasEverLoggedIn(SubscriptionManager.isKnownUser())
                .setLastActiveTimestamp(PreferencesManager.getLastActivityTimestamp(context))
                .setTestUserTraitsPair(PreferencesManager.getTestUserTraitEnabled(context))
                .setIsNightMode(PreferencesManager.getNightModeEnabled(context))
                .setSubscriberStatus(SubscriptionManager.getLicenseDFP(context))
                .setUserGuid(SubscriptionManager.getAnonymousId(context))
                .build()

        // Each call replaces the stored listener. The field keeps a strong reference to the newest
        // one, while that listener holds the adapter only weakly.
        brandedContentTileInteractionListener = BrandedContentTileInteractionListener(this, context)

        // context must be an Activity; any other Context fails this cast.
        val adRetriever = DfpAdRetriever(context as Activity, adConfig, "native-front_tile",
                sectionCst, params, object : AdUtility.AdRequestListener {
            override fun onAdRetrieved(adPosition: String) {
            }

            // Only the phone adapter removes the tile when no ad is retrieved. Other subclasses
            // keep whatever the tile shows.
            override fun onAdNotRetrieved(adPosition: String) {
                if (this@SectionNewsListAdapter is PhoneSectionNewsListAdapter) {
                    this@SectionNewsListAdapter.removeBrandedContentTile()
                }
            }
        }, brandedContentTileInteractionListener, "Front", ApplicationConfiguration.getAppConfig(context).criteoConfig)
        // The retriever's ad view is returned right away, before onAdRetrieved is called, and cast
        // to ViewGroup.
        return adRetriever.ad as ViewGroup
    }

    /**
     * Running totals of requested items per feed. They only ever increase, and the listener reads
     * them when each response arrives.
     */
    private var continuousLoadMoreSearchCount = 0
    private var premiumContinuousLoadMoreSearchCount = 0
    private var continuousLoadMoreCancelableRequest: CancelableRequest? = null
    private var brandedContentTileInteractionListener: BrandedContentTileInteractionListener? = null

    abstract fun updateParamountAd(paramountMode: ParamountLayout.ParamountMode, adCount: Int)
    abstract var brandedContentView: ViewGroup
    abstract fun continuousLoadMore(contentList: Array<Content>?, searchCount: Int, isPremium: Boolean)

    abstract fun onSaveInstanceState(outState: Bundle)

    abstract fun onViewStateRestored(savedInstanceState: Bundle?)

    val secondaryFeedPositionsMap: Map<FrontElementType, Int>
        get() = model.secondaryFeedPositionsMap

    /**
     * Base-class ads resume first, then each inline gallery.
     */
    override fun resumeAds() {
        super.resumeAds()
        inlineGalleryAdapters.forEach {
            it.onResume()
        }
    }

    override fun pauseAds() {
        super.pauseAds()
        inlineGalleryAdapters.forEach {
            it.onPause()
        }
    }

    /**
     * Load more requires three things. The nav module needs a feed suffix for the current device
     * type, and the config must be enabled. The front must also be the first child of some
     * navigation module or be named "home". Example: an enabled config and the "home" front with a
     * phone suffix give true, while an empty phone suffix gives false on any device because of the
     * last check.
     */
    protected fun isContinuousLoadMoreEnabled(context: Context, navModule: NavModule): Boolean {
        val appConfig = ApplicationConfiguration.getAppConfig(context)
        val continuousLoadMoreConfig = appConfig.continuousLoadMoreConfig

        if (context.resources.getBoolean(R.bool.isTablet)) {
            if (navModule.attributes.feedUrlSuffixTablet.isNullOrEmpty()) return false
        } else {
            if (navModule.attributes.feedUrlSuffixPhone.isNullOrEmpty()) return false
        }

        val modules = NewsContent.getNavigation(context, R.raw.nav_config).allModules
        val isInModules = modules.any {
            it.children?.firstOrNull()?.name == navModule.name
        }

        return (continuousLoadMoreConfig.enabled && (isInModules || navModule.name == "home")) && !navModule.attributes.feedUrlSuffixPhone.isNullOrEmpty()
    }

    /**
     * For You fronts qualify as soon as the premium config is enabled, skipping the suffix and
     * navigation checks. Other fronts follow the same rules as regular load more, with "foryou" in
     * place of "home".
     */
    protected fun isPremiumContinuousLoadMoreEnabled(context: Context, navModule: NavModule): Boolean {
        val appConfig = ApplicationConfiguration.getAppConfig(context)
        val continuousLoadMoreConfig = appConfig.premiumContinuousLoadMoreConfig

        if (continuousLoadMoreConfig.enabled && FrontUtilities.isForYouFront(navModule)) return true

        if (context.resources.getBoolean(R.bool.isTablet)) {
            if (navModule.attributes.feedUrlSuffixTablet.isNullOrEmpty()) return false
        } else {
            if (navModule.attributes.feedUrlSuffixPhone.isNullOrEmpty()) return false
        }

        val modules = NewsContent.getNavigation(context, R.raw.nav_config).allModules
        val isInModules = modules.any {
            it.children?.firstOrNull()?.name == navModule.name
        }

        return (continuousLoadMoreConfig.enabled && (isInModules || navModule.name == "foryou")) && !navModule.attributes.feedUrlSuffixPhone.isNullOrEmpty()
    }

    /**
     * The follow listener is attached once when the holder is created. Each bind only requests the
     * item's featured content and logs a module impression.
     */
    class FeaturedTopicsViewHolder(itemView: View, topicFollowListener: ManageFollowTopicsActivity.OnTopicFollowListener) : RecyclerView.ViewHolder(itemView) {
        val featuredTopicsFrontView = itemView as FeaturedTopicsFrontView

        init {
            featuredTopicsFrontView.topicFollowListener = topicFollowListener
        }

        fun bind(data: SectionNewsListViewModel.NewsListTopicsItem) {
            featuredTopicsFrontView.requestFeaturedContent(data)

            AnalyticsUtility.gaModuleImpression(itemView.context, "module|" + data.featuredTopicsTag)
        }

    }

    /**
     * Receives both load-more searches. It reads the matching counter when the response arrives,
     * not when the request was made. Errors are forwarded as null content, so continuousLoadMore
     * handles both outcomes.
     */
    inner class ExtraContentRetrievalListener(val isPremium: Boolean)
        : ContentRetrievalListener<Array<Content>> {
        override fun onResponse(data: Array<Content>) {
            handleContinuousLoadMore(data, if (isPremium) {
                premiumContinuousLoadMoreSearchCount
            } else {
                continuousLoadMoreSearchCount
            })
        }

        override fun onError(e: Exception) {
            handleContinuousLoadMore(null, if (isPremium) {
                premiumContinuousLoadMoreSearchCount
            } else {
                continuousLoadMoreSearchCount
            })
        }

        private fun handleContinuousLoadMore(data: Array<Content>?, searchCount: Int) {
            // Sorts in place on the delivering thread, newest dateCreated first, before handing
            // the array over.
            data?.sortWith { o1, o2 -> o2.dateCreated.compareTo(o1.dateCreated) }

            // Posting to the main looper means continuousLoadMore always runs on the main thread,
            // whichever thread delivered the response.
            Handler(Looper.getMainLooper()).post {
                continuousLoadMore(data, searchCount, isPremium)
            }
        }
    }

    /**
     * The footer button's label comes from FrontUtilities. A tap goes to onLocalFooterClicked.
     */
    class LocalFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val footerText: Button = itemView.findViewById(R.id.more_from_btn)
        fun bind(sectionNewsListClickListener: SectionNewsListFragment.SectionNewsListClickListener) {
            footerText.setText(FrontUtilities.getLocalFooterText(itemView.context))
            footerText.setOnClickListener { sectionNewsListClickListener.onLocalFooterClicked() }
        }
    }

    /**
     * Logs a local news impression on each bind. The close action logs a dismiss before notifying
     * the listener.
     */
    class LocalPromoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val localPromoView = itemView as LocalPromoView

        fun bind(sectionNewsListClickListener: SectionNewsListFragment.SectionNewsListClickListener) {
            AnalyticsUtility.gaModuleImpression(itemView.context, "localnews")

            localPromoView.setLocalPromoViewClickListener(object : LocalPromoView.LocalPromoViewClickListener {
                override fun onCloseButtonClicked(v: View) {
                    AnalyticsUtility.gaModuleDismiss(itemView.context, "localnews")
                    sectionNewsListClickListener.onCloseLocalPromoClicked()
                }

                override fun onChoosePublicationsClicked(v: View) {
                    sectionNewsListClickListener.onNestedFrontEditPublicationsClicked()
                }
            })
        }
    }


    @Deprecated("", replaceWith = ReplaceWith("ModuleHeaderViewHolder(ModuleHeader.create(...))"))
    class SectionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var sectionHeaderTitle: TextView = itemView.findViewById(R.id.header_section_title)

        fun bind(data: SectionNewsListViewModel.NewsListHeaderItem) {
            sectionHeaderTitle.text = data.label
        }
    }

    /**
     * The item view must implement ViewBinder; binding is delegated entirely to it.
     */
    class SectionNewsViewHolder(itemView: ViewBinder) : RecyclerView.ViewHolder(itemView as View) {
        fun bind(targetedContent: Boolean = false, position: Int) {
            (itemView as ViewBinder).onBind(targetedContent, position)
        }
    }

    /**
     * The listener may be null; it is set once, and each bind passes the item to the view.
     */
    class SuggestedTopicsViewHolder(itemView: View, topicFollowListener: ManageFollowTopicsActivity.OnTopicFollowListener?) : RecyclerView.ViewHolder(itemView) {
        val suggestedTopicsFrontView = itemView as SuggestedTopicsFrontView

        init {
            suggestedTopicsFrontView.topicFollowListener = topicFollowListener
        }

        fun bind(data: SectionNewsListViewModel.NewsListSuggestedTopicsItem) {
            suggestedTopicsFrontView.setData(data)

            AnalyticsUtility.gaModuleImpression(itemView.context, "suggestedTopicsModule")
        }
    }

    interface ViewBinder {
        fun onBind(targetedContent: Boolean = false, position: Int)
    }

    /**
     * When the excludeAssetIds feature flag is on, returns the ids of all content items currently
     * in the model. Otherwise it returns an empty list. The result has the form of the
     * excludedAssetIds list that ContinuousLoadMoreViewHolder sends with its search.
     */
    fun getExcludedAssetIds(context: Context): List<String> {
        return if (ApplicationConfiguration.getAppConfig(context).contentApiFeatures.excludeAssetIds) {
            model.newsListItems.filterIsInstance<NewsListViewModel.NewsListContentItem>().map { content -> content.content.id }
        } else {
            emptyList()
        }
    }
}
