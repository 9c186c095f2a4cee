/*
 * Presenter behind SectionNewsListFragment that loads a front's article feed and pushes it, with
 * loading, error and landing states, into that fragment. A load starts in loadNavModule or
 * refreshContent: any running work is cancelled, the fragment shows its spinner, and then either
 * the popular-articles use case runs or a NavModuleContentLoader fetches the feeds. The loader's
 * outcome goes through ContentFeedsListener to onFeedsComplete or onContentFeedError. onPause
 * records the selected publications and sections, and onResume compares them to decide whether to
 * refresh. The companion object holds the ad-count-to-ParamountMode map and the per-module update
 * times, which every presenter instance shares.
 */
package com.alravik.android.news.features.base.news

import android.os.Parcelable
import android.util.Log
import android.util.SparseArray
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.alravik.android.ads.ui.ParamountLayout.ParamountMode
import com.alravik.android.configuration.impl.FrontElementType
import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.news.articles.resetCursor
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.entities.NewsletterPublicationResponse
import com.alravik.android.content.news.articles.impl.ContentFeedImpl
import com.alravik.android.content.news.articles.impl.NewsletterSubscriptionRequest
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.utils.NavModuleContentLoader
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.popular.GetPopularArticlesUsecase
import com.alravik.android.utils.MultiLoader
import com.alravik.android.utils.StringTags

import java.lang.ref.WeakReference

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * contentLoader is lateinit, so members that read it need a prior setView with a non-null
 * fragment, or rebuildContentLoader; otherwise Kotlin throws UninitializedPropertyAccessException.
 */
class SectionNewsListPresenter(private val getPopularArticlesUsecase: GetPopularArticlesUsecase) : SectionNewsListPresenterContract {

    private var view: SectionNewsListFragment? = null
    lateinit var contentLoader: NavModuleContentLoader
    /**
     * Main feed last handed to the view; loadNavModule reuses it instead of reloading when the
     * same module is requested again.
     */
    private var data: ContentFeed? = null
    /**
     * Starts as the module current at construction; loadNavModule reassigns it only after it has
     * compared the old value with the requested one.
     */
    var navModule: NavModule = ActivityNavigation.getCurrentModule()
    /**
     * Pause-time snapshots: publications and sections are compared against preferences in
     * onResume.
     */
    private var navModuleOnPause: NavModule? = null
    private var selectedPublictionsOnPause: List<String>? = null
    private var containsVideoInData = false
    val TAG = "SectionNewsListPresenter"
    /**
     * True after refreshContent starts a non-popular load, false after loadNavModule does.
     */
    private var refresh = false
    /**
     * When true, onFeedsComplete pushes the feed to the view even if the loader reports no change.
     */
    private var forceDataSet: Boolean = false
    private var selectedSectionsOnPause: List<String>? = null

    /**
     * Handle to the in-flight popular-articles request, cancelled before every new load.
     */
    private var popularRequest: CancelableRequest? = null

    companion object {
        /**
         * Process-wide, keyed by ad count and written by the three ad callbacks. Example: after
         * onNonParamountAdRetrieved(3), getMostRecentParamountState(3) returns POSTER, while a
         * count never reported returns null.
         */
        private val adCountToParamountModeMap = SparseArray<ParamountMode>()

        /**
         * NavModule.name to last update time
         */
        private val lastModuleUpdateTime = mutableMapOf<String, Long>()

        @JvmStatic
        fun getMostRecentParamountState(adCount: Int): ParamountMode? {
            return adCountToParamountModeMap.get(adCount)
        }
    }

    /**
     * A null argument only detaches the view and keeps the loader. A non-null one builds a new
     * loader for navModule from the fragment's activity, replacing the previous loader without
     * cancelling it.
     */
    fun setView(v: SectionNewsListFragment?) {
        view = v

        v?.let {
            contentLoader = NavModuleContentLoader.Builder(it.activity, navModule, it.localPropertyAppId).build()
        }
    }

    //this method rebuilds the content loader for the given module
    fun rebuildContentLoader(navModule: NavModule) {
        // The navModule parameter shadows the property, which this method leaves unchanged.
        contentLoader = NavModuleContentLoader.Builder(view?.context, navModule, view?.localPropertyAppId).build()
    }

    /**
     * Chooses one of three outcomes: show the publication picker, start a new load, or redisplay
     * cached data. It does nothing while no view is attached.
     */
    fun loadNavModule(navModule: NavModule, forceRefresh: Boolean, keepScrollPosition: Boolean = true) {

        view?.apply {
            // Copied into forceDataSet, so that on initial launch the first feed is shown even if
            // the loader reports it unchanged.
            val fromInitialLaunch = getActivityIntent()?.getBooleanExtra(StringTags.FROM_INITIAL_LAUNCH, false) ?: false

            // A local front with no selected local property cannot load, so the user is sent to
            // pick a publication first.
            val needsSelection = navModule.navigationType == NavModule.NavType.LOCAL && Utils.getCurrentlySelectedLocalProperty(context) == null

            // A load counts as redundant only when data exists, the same NavModule instance
            // (identity, not equality) is requested, and the loader is running or done.
            // forceRefresh overrides this.
            val isRedundantLoad = data != null && this@SectionNewsListPresenter.navModule === navModule && (contentLoader.isInProgress || contentLoader.isComplete)
            val needsFreshLoad: Boolean = forceRefresh || !isRedundantLoad

            if (needsSelection) {
                showPublicatonSelection()
            } else if (needsFreshLoad) {

                //cancel any load still in progress
                if (contentLoader.isInProgress) {
                    contentLoader.cancel()
                }
                popularRequest?.cancel()
                // A fresh loader for the requested module, so the previous module's loader state
                // is not reused.
                contentLoader = NavModuleContentLoader.Builder(context, navModule, localPropertyAppId).build()


                showLoading()
                forceDataSet = fromInitialLaunch

                if (FrontUtilities.isPopularFront(navModule)) {
                    loadPopularFront()
                } else {
                    refresh = false
                    // PREFER_FRESH here, whereas refreshContent uses REFRESH for user-driven
                    // reloads.
                    contentLoader.load(ContentRetriever.CachePolicy.PREFER_FRESH, ContentFeedsListener(keepScrollPosition))
                }

            } else {
                // Same module, already loaded or loading: the cached data is redisplayed without
                // touching the network.
                this@SectionNewsListPresenter.view?.setData(data, contentLoader)
                this@SectionNewsListPresenter.view?.hideLoading()
            }
            // Assigned on every branch, including the picker branch, and only after
            // isRedundantLoad has read the old value.
            this@SectionNewsListPresenter.navModule = navModule
        }
    }

    /**
     * Order matters: the staleness refresh and weather come first, then publication changes (which
     * may return early), then section changes, and finally the local ribbon and nested local
     * content.
     */
    fun onResume() {

        view?.apply {
            val isStale = isStale()

            if (isStale) {
                // Neither keeps scroll nor forces display, so the view updates only if the loader
                // reports changed content.
                refreshContent(false, false)
            }
            refreshWeather()

            //check if publications have changed for local fronts
            val selectedPublictions = PreferencesManager.getSelectedPublicationsList(context)

            val localFrontWithPubs = navModule.navigationType == NavModule.NavType.LOCAL && !selectedPublictions.isEmpty()
            val localFrontWithoutPubs = navModule.navigationType == NavModule.NavType.LOCAL && selectedPublictions.isEmpty()
            // True for every non-local front; whether the publications changed is tested inside
            // that branch.
            val nonLocalFrontPubsChanged = navModule.navigationType != NavModule.NavType.LOCAL

            if (localFrontWithPubs) {
                showContent()
                if (Utils.hasNullableStringListChanged(selectedPublictionsOnPause, selectedPublictions)) {
                    this@SectionNewsListPresenter.view?.showLoading()
                    onLocalFrontPublicationSelected()
                    // Returning here skips the section check, the ribbon update and the nested
                    // local load.
                    return
                }
            } else if (localFrontWithoutPubs) {
                showPublicatonSelection()
            } else if (nonLocalFrontPubsChanged) {
                if (Utils.hasNullableStringListChanged(selectedPublictionsOnPause, selectedPublictions)) {
                    // Reloads with scroll kept and display forced when publications remain or the
                    // loader loads the main feed; otherwise it re-runs onFeedsComplete on the
                    // loader's current state, keeping scroll.
                    if (selectedPublictions.isNotEmpty() || contentLoader.loadsMainFeedContent()) {
                        refreshContent(true, true)
                        return
                    } else {
                        onFeedsComplete(this@SectionNewsListPresenter.view?.saveScrollState())
                        return
                    }
                }
            }

            //check if sections have changed
            val sections = selectedSectionsOnPause
            // Null until the first onPause, so the first resume skips the section comparison.
            if (sections != null) {
                val sectionsChanged = Utils.hasStringListChanged(sections, PreferencesManager.getSelectedSections(this@SectionNewsListPresenter.view?.context))
                if (sectionsChanged) {
                    // Keeps scroll; forceRefresh defaults to false, so an unchanged feed is not
                    // re-set.
                    refreshContent(true)
                }
            }

            updateLocalFrontRibbon()

            // Returns at once if a refresh above has already put the loader in progress.
            loadNewLocalNestedContent()
        }
    }

    /**
     * Snapshots preferences and the current module for onResume to compare against; does nothing
     * without a view.
     */
    fun onPause() {
        var view = view ?: return
        selectedPublictionsOnPause = PreferencesManager.getSelectedPublicationsList(view.context)
        selectedSectionsOnPause = PreferencesManager.getSelectedSections(view.context)
        navModuleOnPause = ActivityNavigation.getCurrentModule()
    }

    fun onStart() {
    }

    /**
     * Hides the spinner and cancels the main loader; it does nothing when no view is attached.
     */
    fun onStop() {
        var view = view ?: return
        view.hideLoading()

        if (contentLoader.isInProgress) {
            contentLoader.cancel()
        }
    }


    /**
     * scrollState is captured when the listener is created, before the load starts, so the
     * position from before the reload is handed to setData afterwards.
     */
    private inner class ContentFeedsListener(keepScrollPosition: Boolean = false) : MultiLoader.MultiLoaderListener {

        val scrollState = if (keepScrollPosition) {
            this@SectionNewsListPresenter.view?.saveScrollState()
        } else {
            null
        }

        override fun onResponse(data: MultiLoader) {
            onFeedsComplete(scrollState)
        }

        override fun onError(data: MultiLoader, error: Exception) {
            onContentFeedError()
        }

    }

    /**
     * Returns true at the first VIDEO, VRVIDEO or VIDEO_PLAYLIST item. A null feed, null contents
     * or an empty list gives false.
     */
    fun containsVideo(contentFeed: ContentFeed?): Boolean {
        if (contentFeed?.getContents() == null) {
            return false
        }

        val list = contentFeed.getContents()
        for (content in list) {
            val contentType = content.contentType
            if (contentType == Content.ContentType.VIDEO || contentType == Content.ContentType.VRVIDEO || contentType == Content.ContentType.VIDEO_PLAYLIST) {
                return true
            }
        }
        return false
    }

    override fun onCloseButtonClicked(v: View?) {
        // A null view is ignored.
        v?.visibility = View.GONE
    }

    override fun onChoosePublicationsClicked(v: View) {
        view?.launchActivityPublicationSelection()
    }

    /**
     * Sends an analytics event, then reloads without keeping scroll; it returns when no view is
     * attached.
     */
    override fun onRefresh() {
        if (view == null) return
        val context = view?.context
        val applicationContext = context?.applicationContext
        AnalyticsUtility.trackGenericEvent("Refresh Content", applicationContext)

        refreshContent(false, false)
    }

    override fun onLocalFrontPublicationSelected() {
        //cancel any load still in progress

        if (contentLoader.isInProgress) {
            contentLoader.cancel()
        }
        // Built for ActivityNavigation's current module, not the navModule property, before the
        // refresh reuses this loader.
        contentLoader = NavModuleContentLoader.Builder(view?.context, ActivityNavigation.getCurrentModule(), view?.localPropertyAppId).build()

        refreshContent(false, false)
    }

    /**
     * Skipped while the main loader is busy; otherwise loads the SECTION_LOCAL secondary feed with
     * PREFER_FRESH and updates the view's local items on success.
     */
    fun loadNewLocalNestedContent() {
        if (contentLoader.isInProgress) {
            return
        }

        contentLoader.get()

        contentLoader.loadSecondaryFeed(FrontElementType.SECTION_LOCAL.toSectionType(), ContentRetriever.CachePolicy.PREFER_FRESH, LocalContentRetrievalListener(this))
    }

    /**
     * Same pattern as loadNewLocalNestedContent for the your-sections feed.
     */
    fun loadYourSectionsNestedContent() {
        if (contentLoader.isInProgress) {
            return
        }

        contentLoader.get()
        contentLoader.loadSecondaryFeed(FrontElementType.SECTION_YOUR_SECTIONS.toSectionType(), ContentRetriever.CachePolicy.PREFER_FRESH, YourSectionsContentRetrievalListener(this))
    }

    private fun updateLocalItemsView() {
        view?.updateLocalItemsView()
    }

    private fun updateYourSectionsView() {
        view?.updateYourSectionsView()
    }

    /**
     * Holds the presenter weakly, so a pending request does not keep it alive; if the presenter
     * has been collected, the response is dropped. Errors are only logged.
     */
    private class LocalContentRetrievalListener(presenter: SectionNewsListPresenter) : MultiLoader.MultiLoaderListener {
        private val ref: WeakReference<SectionNewsListPresenter> = WeakReference(presenter)

        override fun onResponse(data: MultiLoader) {
            // Updates the view with the nested local content.
            val presenter: SectionNewsListPresenter? = ref.get()
            if (presenter == null) {
                return
            }
            presenter.updateLocalItemsView()
        }

        override fun onError(data: MultiLoader, error: Exception) {
            Log.d("LocalContent", "LocalContentRetrievalListener.onError()", error)
        }
    }

    /**
     * Same weak-reference pattern as the local listener; errors are ignored.
     */
    private class YourSectionsContentRetrievalListener(presenter: SectionNewsListPresenter) : MultiLoader.MultiLoaderListener {
        private val ref: WeakReference<SectionNewsListPresenter> = WeakReference(presenter)

        override fun onResponse(data: MultiLoader) {
            val presenter: SectionNewsListPresenter? = ref.get()
            if (presenter == null) {
                return
            }
            presenter.updateYourSectionsView()
        }

        override fun onError(data: MultiLoader, error: Exception) {
        }
    }

    /**
     * Needs an attached view for its context. The request is sent in a MainScope coroutine with
     * subscribe set to true. A failure prints its stack trace, and neither outcome is reported to
     * the view.
     */
    override fun submitEmail(email: String, buCode: String?, newsletterListCode: String?, signupUrl: String) {
        val context = view?.context ?: return

        MainScope().launch {
            val newsletterRequest = NewsletterSubscriptionRequest(email = email, bu = buCode, pubList = NewsletterSubscriptionRequest.PublicationList(code = newsletterListCode, subscribe = true))
            val subscriptionResult = NewsContent.subscribeToNewsLetter(context, signupUrl, newsletterRequest)

            val error = subscriptionResult.exceptionOrNull()
            error?.printStackTrace()
            if (subscriptionResult.isSuccess) {
                val response = subscriptionResult.getOrNull()
            }

        }
    }

    class NewsletterSubscriptionListener : ContentRetrievalListener<NewsletterPublicationResponse> {

        override fun onResponse(data: NewsletterPublicationResponse) {
        }

        override fun onError(error: Exception) {
            error.printStackTrace()
        }

    }

    /**
     * Each ad callback updates the view for that ad count and records the mode in the shared map
     * for getMostRecentParamountState.
     */
    override fun onParamountAdRetrieved(adCount: Int) {
        view?.updateParamountMode(ParamountMode.PARAMOUNT, adCount)

        adCountToParamountModeMap.put(adCount, ParamountMode.PARAMOUNT)
    }

    override fun onNonParamountAdRetrieved(adCount: Int) {
        view?.updateParamountMode(ParamountMode.POSTER, adCount)

        adCountToParamountModeMap.put(adCount, ParamountMode.POSTER)
    }

    override fun onAdNotRetrieved(adCount: Int) {
        view?.updateParamountMode(ParamountMode.COLLAPSE, adCount)

        adCountToParamountModeMap.put(adCount, ParamountMode.COLLAPSE)
    }

    /**
     * Cancels running work, shows loading and sets forceDataSet from forceRefresh. Popular fronts
     * reload through the use case; other fronts reset the cursor, passing whether this is the For
     * You front, and reload with REFRESH.
     */
    fun refreshContent(keepScrollPosition: Boolean, forceRefresh: Boolean = false) {

        if (contentLoader.isInProgress) {
            contentLoader.cancel()
        }

        popularRequest?.cancel()

        view?.showLoading()
        forceDataSet = forceRefresh

        if (FrontUtilities.isPopularFront(navModule)) {
            loadPopularFront()
        } else {
            refresh = true
            resetCursor(FrontUtilities.isForYouFront(navModule))
            contentLoader.load(ContentRetriever.CachePolicy.REFRESH, ContentFeedsListener(keepScrollPosition))
        }
    }

    /**
     * Returns when no view is attached. The request runs in the fragment's lifecycleScope with a
     * 300000 ms (five-minute) cache time, and its handle is stored so later loads can cancel it.
     */
    private fun loadPopularFront() {
        val fragRef = view ?: return
        val contentRetrievalListener = PopularContentRetrievalListener(fragRef, contentLoader)
        val appConfig = ApplicationConfiguration.getAppConfig(fragRef.context)
        val siteCode = appConfig.siteCode

        fragRef.lifecycleScope.launch {
            popularRequest = getPopularArticlesUsecase.getRequest(
                    isProd = ApiEnvironmentManager.isProduction(fragRef.context),
                    listener = contentRetrievalListener,
                    caching = ContentRetriever.CachePolicy.PREFER_FRESH,
                    cacheTime = 300000L,
                    siteCode = siteCode)
        }
    }

    /**
     * Holds the fragment weakly and wraps the list in a ContentFeedImpl titled "News". It does not
     * update data or forceDataSet.
     */
    private class PopularContentRetrievalListener(view: SectionNewsListFragment, private val contentLoader: NavModuleContentLoader) : ContentRetrievalListener<List<Content>> {
        private val viewReference = WeakReference(view)

        override fun onResponse(data: List<Content>) {
            viewReference.get()?.let {
                val contentFeed = ContentFeedImpl(data, "News")
                it.setData(contentFeed, contentLoader)

                it.hideLoading()
                it.showContent()
            }
        }

        override fun onError(e: Exception) {
            viewReference.get()?.let {
                it.hideLoading()
                it.showErrorView()
            }
        }

    }

    /**
     * sectionRefreshTime is in minutes; for example 15 gives 15 × 60 × 1000 = 900000 ms. The
     * result is false with no view or while the loader runs, and a module with no recorded time is
     * measured from 0.
     */
    fun isStale(): Boolean {
        var stale = false

        view?.apply {
            val refreshPeriodInMilliseconds = sectionRefreshTime * 60 * 1000L

            val inProgress = contentLoader.isInProgress
            if (!inProgress) {
                stale = System.currentTimeMillis() - getLastModuleUpdateTime(navModule.name) > refreshPeriodInMilliseconds
            }
        }

        return stale
    }

    fun isLoading(): Boolean {
        return contentLoader.isInProgress
    }


    /**
     * A missing view or missing main-feed contents is handled as an error.
     */
    private fun onFeedsComplete(scrollState: Parcelable?) {
        Log.d(TAG, "onFeedsComplete")

        if (view == null || contentLoader.mainFeed?.contents == null) {
            onContentFeedError()
            return
        }

        // Otherwise the current list and its scroll position stay as they are, and only the
        // spinner is hidden.
        if (contentLoader.isChanged || forceDataSet) {
            data = contentLoader.mainFeed
            containsVideoInData = containsVideo(data)
            view?.setData(data, contentLoader, scrollState)

            view?.showContent()
        }
        view?.hideLoading()
    }

    /**
     * Falls back to whatever main feed the loader holds. With none, a local front lacking a
     * selected property gets the landing page, and every other case gets the error view.
     */
    private fun onContentFeedError() {
        if (view == null) return

        data = contentLoader.mainFeed
        view?.hideLoading()
        if (data == null) {
            //show landing page for local front
            if (navModule.navigationType == NavModule.NavType.LOCAL && Utils.getCurrentlySelectedLocalProperty(view?.context) == null) {
                view?.showLocalLandingPage()
            } else {
                view?.showErrorView()
            }
        } else {
            view?.setData(data, contentLoader)

            view?.showContent()
        }
    }


    /**
     * Example: forYouCounterAllTime 4 with cadence 5 gives 5 == 5, so the result is true on the
     * foryou module if the home is not custom; a counter of 5 gives false.
     */
    fun showForYouRecommendation(navModule: NavModule, forYouCounterAllTime: Int, cadence: Int, isHomeCustom: Boolean): Boolean {
        val isForYou = navModule.name == "foryou"
        val counterCriteriaMet = forYouCounterAllTime + 1 == cadence

        Log.d("For You", "Is for you: $isForYou, Counter criteria met: $counterCriteriaMet, Times for you seen: ${forYouCounterAllTime + 1}, Custom Home Not Selected: ${!isHomeCustom}")

        return navModule.name == "foryou" && forYouCounterAllTime + 1 == cadence && !isHomeCustom
    }

    fun getLastModuleUpdateTime(navModuleName: String): Long {
        // A module name never set returns 0, which isStale treats as updated at the epoch.
        return lastModuleUpdateTime[navModuleName] ?: 0L
    }

    fun setLastModuleUpdateTime(navModuleName: String, lastUpdatedTime: Long) {
        lastModuleUpdateTime[navModuleName] = lastUpdatedTime
    }


}
