package com.alravik.android.news.features.caught_up

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager

import com.alravik.android.ads.AdParams
import com.alravik.android.ads.AdUtility
import com.alravik.android.ads.DfpAdRetriever
import com.alravik.android.common.ui.view.CircularProgressBar
import com.alravik.android.content.news.articles.loadContentsList
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.FeedRecAiUseCase
import com.alravik.android.news.features.article.morelikethis.TrainParselyProfileUseCase
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.ReaderProfileRepositoryOld
import com.alravik.android.news.features.caught_up.domain.FrozenCatchUpIds
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.ErrorMessageUtility
import com.google.android.gms.ads.admanager.AdManagerAdView

import dagger.hilt.android.AndroidEntryPoint

import java.lang.ref.WeakReference

import javax.inject.Inject

@AndroidEntryPoint
class CaughtUpFragment : Hilt_CaughtUpFragment(), CaughtUpView.CaughtUpViewListener {

    lateinit var pager: CaughtUpViewPager
    private val caughtUpViewModel: CaughtUpViewModel by viewModels()
    private val contentItems = arrayListOf<Content>()

    private var adapter: CaughtUpPagerAdapter? = null
    private var ad: View? = null
    private var loadingProgressBar: ProgressBar? = null
    private var errorView: LinearLayout? = null
    private var errorDescription: TextView? = null
    private var retry: Button? = null

    private var itemView: View? = null
    private var progressBar: CircularProgressBar? = null
    private var counter: TextView? = null
    private var caughtUpCheck: ImageView? = null

    private val CAUGHT_UP_AD_POSITION = "caught_up_transitional"
    private val cst = "homepage"
    private var normalAdSlot = 4
    private var entertainmentAdSlot = 4
    internal val list = arrayListOf<CaughtUpItem>()

    @Inject
    lateinit var trainParselyProfileUseCase: TrainParselyProfileUseCase

    /**
     * Gives the ad request 2.5 seconds; if neither ad callback has fired by then, the request is
     * cancelled and articles load without an ad so the screen never waits on ad delivery.
     */
    private val adTimeout: CountDownTimer = object : CountDownTimer(2500, 2500) {
        override fun onFinish() {
            dfpAdRetriever.cancelAdRequest()
            ad = null
            loadArticles()
        }

        override fun onTick(millisUntilFinished: Long) {}
    }

    private lateinit var adRequestListener: AdUtility.AdRequestListener
    private lateinit var adInteractionListener: AdUtility.AdInteractionListener
    private lateinit var dfpAdRetriever: DfpAdRetriever

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view: View = inflater.inflate(R.layout.fragment_caught_up, container, false)
        pager = view.findViewById(R.id.pager)
        loadingProgressBar = view.findViewById(R.id.progress_bar)
        errorView = view.findViewById(R.id.error_view)
        errorDescription = view.findViewById(R.id.description)
        retry = view.findViewById(R.id.retry)
        setHasOptionsMenu(true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every emission of frozen ids triggers a load; ad-free subscribers skip the ad request
        // entirely and go straight to articles.
        caughtUpViewModel.frozenIdsLiveData.observe(viewLifecycleOwner) { frozenIdsEvent ->
            if (SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id)) {
                loadArticles()
            } else {
                loadAd()
            }
        }
        caughtUpViewModel.fetchFrozenCatchUpIdsByType()
    }

    private fun loadAd() {
        val params = AdParams.MutableBuilder(context)
            .setQqid(context?.let { SubscriptionManager.getGupUser(it)?.commaSeparatedQqid })
            .setPageType(AdUtility.PageType.HOME_FRONT)
            .setAdCount(1)
            .setHasEverLoggedIn(SubscriptionManager.isKnownUser())
            .setLastActiveTimestamp(PreferencesManager.getLastActivityTimestamp(context))
            .setTestUserTraitsPair(PreferencesManager.getTestUserTraitEnabled(context))
            .setCst(cst).also {
                context?.let { context ->
                    it.setSubscriberStatus(SubscriptionManager.getLicenseDFP(context))
                        .setUserGuid(SubscriptionManager.getAnonymousId(context))
                }
            }.build()
        adRequestListener = object : AdUtility.AdRequestListener {
            override fun onAdRetrieved(adPosition: String) {
                adTimeout.cancel()
                // The retrieved view is unwrapped to its first child inside adViewContainer; any
                // child that is not an AdManagerAdView means no ad page.
                val child = ad?.findViewById<ViewGroup>(R.id.adViewContainer)?.getChildAt(0)
                if (child is AdManagerAdView) {
                    ad = child
                    // Only an ad whose height is 1 is kept; any other creative size is dropped and
                    // the pager is built without an ad page.
                    if (child.adSize!!.height != 1) {
                        ad = null
                    }
                } else {
                    ad = null
                }
                loadArticles()
            }

            override fun onAdNotRetrieved(adPosition: String) {
                adTimeout.cancel()
                ad = null
                loadArticles()
            }
        }

        adInteractionListener = object : AdUtility.AdInteractionListener() {
            // Removes the ad page from the adapter's contents when the ad collapses. The second
            // removal runs only when the two slots differ and that slot holds an ad page, so no
            // article page is removed.
            override fun collapseAd(adCount: Int) {
                ad = null
                adapter?.contents?.also {
                    it.remove(it[normalAdSlot])
                    if (normalAdSlot != entertainmentAdSlot && it[entertainmentAdSlot].viewType == CAUGHT_UP_AD) {
                        it.remove(it[entertainmentAdSlot])
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        }

        val adConfig =
            ApplicationConfiguration.getAdConfig(context)
        val criteoConfig =
            ApplicationConfiguration.getAppConfig(context).criteoConfig
        dfpAdRetriever = DfpAdRetriever(
            activity, adConfig,
            CAUGHT_UP_AD_POSITION, cst, params, adRequestListener,
            adInteractionListener, "CaughtUp", criteoConfig
        )
        ad = dfpAdRetriever.getAd()
        adTimeout.start()
    }

    override fun onResume() {
        super.onResume()
        adapter?.updateView(pager.currentItem)
    }

    private fun loadArticles() {
        // Articles are fetched only once per adapter; later calls from the ad callbacks or the
        // timeout are ignored after the pager has been built. The exception is retry, which runs
        // while the adapter is still null.
        if (adapter == null) {
            pager.visibility = View.GONE
            errorView?.visibility = View.GONE
            loadingProgressBar?.visibility = View.VISIBLE
            // A missing frozen-id value loads an empty id list rather than failing.
            val ids = (caughtUpViewModel.frozenIdsLiveData.value?.current ?: setOf()).toList()
            loadContentsList(
                true,
                ids,
                cacheTime = 0L,
                mainThreadCallback = true,
                includeSubassets = false,
                listener = CaughtUpContentRetrievalListener(
                    this@CaughtUpFragment,
                    caughtUpViewModel.frozenIdsLiveData.value
                )
            )
        }
    }

    /**
     * Holds the fragment weakly so a slow network response does not keep a destroyed fragment
     * alive; results arriving after the fragment is collected are dropped.
     */
    private class CaughtUpContentRetrievalListener (view: CaughtUpFragment, val ids: FrozenCatchUpIds?) :
        ContentRetrievalListener<List<Content>> {
        private val ref: WeakReference<CaughtUpFragment> = WeakReference(view)

        override fun onResponse(data: List<Content>) {
            ref.get()?.also {
                // Without frozen ids the response is discarded and the loading state stays on
                // screen.
                ids?.also { ids ->
                    val normalContent = data.filter { ids.normalIds.contains(it.id) }
                    val specialContent = data.filter { ids.entertainmentIds.contains(it.id) }
                    it.setData(normalContent, specialContent)
                }
            }
        }

        override fun onError(e: Exception) {
            ref.get()?.also {
                it.showErrorView(e)
            }
        }
    }

    fun setDataFeed(data: ContentFeed) {
        setData(data.contents, null)
    }

    fun setData(normalContent: List<Content>, specialContent: List<Content>?) {
        pager.visibility = View.VISIBLE
        errorView?.visibility = View.GONE
        loadingProgressBar?.visibility = View.GONE
        contentItems.clear()
        // Entertainment content is shown only when a special list is passed and the frozen ids are
        // flagged as entertainment; setDataFeed passes null and so always uses the normal list.
        val data =
            if (specialContent != null && caughtUpViewModel.frozenIdsLiveData.value?.isEntertainment == true) {
                specialContent
            } else {
                normalContent
            }
        contentItems.addAll(data)

        adapter = CaughtUpPagerAdapter(context, getCaughtUpItems(contentItems), this, ad)
        pager.adapter = adapter
        val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {

            override fun onPageSelected(position: Int) {
                AnalyticsUtility.setScreenName("caughtup")
                // The content check guards against positions beyond the list, such as the end
                // screen; non-content pages fall through to the ad check.
                if (position < list.size && list[position].viewType == CAUGHT_UP_CONTENT) {
                    list[position].content?.also {
                        updateViewState(position, it.id)
                        // Also refreshes the next page's read state, since ViewPager keeps it
                        // created offscreen.
                        updateViewState(position + 1, getContentId(position + 1))
                        trackData(it, position)
                    }
                } else if (list[position].viewType == CAUGHT_UP_AD) {
                    context?.also {
                        AnalyticsUtility.gaScreenView(
                            it,
                            null,
                            null,
                            "interstitialad",
                            null,
                            null,
                            cst,
                            null
                        )
                    }
                }
                activity?.invalidateOptionsMenu()
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        }

        pager.addOnPageChangeListener(pageChangeListener)

        // Posted so the first page is reported after the pager has laid out its views;
        // addOnPageChangeListener does not fire for the initial page.
        pager.post {
            pageChangeListener.onPageSelected(pager.currentItem)
        }
        context?.also {
            PreferencesManager.setCaughtUpUserEdFrontCardSeen(it, true)
        }

        activity?.invalidateOptionsMenu()
    }

    fun updateViewState(position: Int, contentId: String?) {
        // Pages are located by their position tag; a page not yet created is skipped.
        val view = pager.findViewWithTag<CaughtUpView>(position) ?: return
        contentId?.also {
            if (RealmDb.isConsumed(it)) {
                view.updateGreyState()
            } else {
                view.unReadState()
            }
        }
    }

    internal fun getContentId(position: Int): String? {
        if (position < list.size && list[position].viewType == CAUGHT_UP_CONTENT) {
            list[position].content?.also {
                return it.id
            }
        }
        return null
    }

    fun trackData(
        content: Content,
        position: Int
    ) {
        val id = content.id
        val category: String =
            if (RealmDb.isConsumed(id)) {
                "caughtup|read"
            } else {
                "caughtup|unread"
            }
        context?.also {
            // Content items here are expected to be Articles; any other Content subtype fails this
            // cast.
            val article = content as Article
            AnalyticsUtility.trackArticle(
                article,
                "",
                null,
                "caughtup", -1, "caughtup|" + getAssetPosition(position), category,
                "caughtup", it
            )
            ReaderProfileRepositoryOld.updateSectionsProfile(content, it)
            FeedRecAiUseCase.trainRecAi(it, id, article.siteCode)
            trainParselyProfileUseCase.trainParselyProfile(it, SubscriptionManager.getAnonymousId(it), article.url,
                apikey = ApplicationConfiguration.getAppConfig(it).hostname ?: "")
        }
        // Marked viewed after tracking, so the category above reflects the state before this view.
        RealmDb.trackViewedContent(id)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.caught_up_fragment_menu, menu)
        getMenuItems(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    fun getMenuItems(menu: Menu?) {
        itemView = menu?.findItem(R.id.caught_up_count)?.actionView

        progressBar = itemView?.findViewById(R.id.progress_bar)
        counter = itemView?.findViewById(R.id.counter)
        caughtUpCheck = itemView?.findViewById(R.id.caught_up_check)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The menu can be prepared before or after it is created, so the action-view children are
        // looked up lazily if they are still missing.
        if (progressBar == null || counter == null) getMenuItems(menu)
        updateMenuItems()
        super.onPrepareOptionsMenu(menu)
    }

    fun updateMenuItems() {
        val count: Int = getUnreadArticlesCount()
        if (count == 0) {
            // The caught-up check appears only when there were articles to read, not for an empty
            // feed.
            if (contentItems.isNotEmpty()) {
                caughtUpCheck?.visibility = View.VISIBLE
            }
            counter?.visibility = View.GONE
            progressBar?.visibility = View.GONE
        } else {
            caughtUpCheck?.visibility = View.GONE
            counter?.visibility = View.VISIBLE
            progressBar?.visibility = View.VISIBLE
            counter?.text = count.toString()
            // Progress is read items out of total. For example, 10 items with 3 unread gives 7 of
            // 10.
            progressBar?.setData((contentItems.size - count).toFloat(), contentItems.size.toFloat())
        }
    }

    fun getUnreadArticlesCount(): Int {
        var unreadCount = 0
        for (content in contentItems) {
            if (!RealmDb.isConsumed(content.id)) {
                unreadCount++
            }
        }
        return unreadCount
    }

    private fun showErrorView(e: Exception?) {
        pager.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
        loadingProgressBar?.visibility = View.GONE
        if (e != null && context != null) {
            errorDescription?.text = context?.let { ErrorMessageUtility.getErrorMessageWithException(it, e) }
        }

        // Retry works because the adapter is still null on the error path, so loadArticles starts
        // a new fetch.
        retry?.setOnClickListener { loadArticles() }
    }

    private fun getCaughtUpItems(data: MutableList<Content>): ArrayList<CaughtUpItem> {
        if (list.isNotEmpty()) {
            list.clear()
        }
        if (context != null && !PreferencesManager.hasCaughtUpFrontCardSeen(context)) {
            val caughtUpItem = CaughtUpItem(null, CAUGHT_UP_INTRO_SCREEN)
            list.add(caughtUpItem)
            // The intro page occupies index 0, so the ad slot shifts by one to keep the same
            // number of articles before the ad.
            normalAdSlot ++
        }
        // Sorting only happens when something is unread; getUnreadArticlesCount reads
        // contentItems, which shares its elements with data, so the counts here reflect the list
        // being sorted.
        if (getUnreadArticlesCount() > 0) {
            caughtUpViewModel.sortContent(data)
        }
        // With fewer than 4 unread articles, the ad slot moves to the unread count so the ad
        // follows the last unread article. For example, with 2 unread articles the slot becomes 2.
        // This overrides the intro-page increment above.
        if (getUnreadArticlesCount() < 4 &&
            getUnreadArticlesCount() > 0
        ) {
            normalAdSlot = getUnreadArticlesCount()
        }
        // Feeds with fewer than 4 items never show an ad page.
        if (contentItems.size < 4) {
            ad = null
        }

        for (item in data) {
            // The ad page is inserted only when the list length equals normalAdSlot, so with the
            // intro page present (slot bumped by one) the ad still lands after the same number of
            // article pages. It is added at most once, because after insertion the list grows past
            // the slot.
            if (ad != null && ad is AdManagerAdView && list.size == normalAdSlot) {
                val adItem = CaughtUpItem(null, CAUGHT_UP_AD)
                list.add(adItem)
            }
            val caughtUpItem = CaughtUpItem(item, CAUGHT_UP_CONTENT)
            list.add(caughtUpItem)
        }
        // The end screen is the last page of the pager
        val caughtUpItem = CaughtUpItem(null, CAUGHT_UP_NORMAL_END_SCREEN)
        list.add(caughtUpItem)
        return list
    }

    private fun getAssetPosition(position: Int): String {
        // With the intro page at index 0, the pager position already equals the 1-based article
        // number. Without it, the position is shifted by one. For example, position 2 becomes
        // "2of10" with the intro and "3of10" without.
        return if (list[0].viewType == CAUGHT_UP_INTRO_SCREEN) {
            "$position" + "of" + "${contentItems.size}"
        } else {
            "${position + 1}" + "of" + "${contentItems.size}"
        }
    }

    override fun onTopStoriesButtonClick() {
        (activity as ActivityNavigation).navigateToTopStories()
    }

    companion object {
        const val CAUGHT_UP_INTRO_SCREEN = 100
        const val CAUGHT_UP_CONTENT = 101
        const val CAUGHT_UP_NORMAL_END_SCREEN = 102
        const val CAUGHT_UP_ENTERTAINMENT_END_SCREEN = 103
        const val CAUGHT_UP_AD = 104
    }

    data class CaughtUpItem(val content: Content?, val viewType: Int)
}
