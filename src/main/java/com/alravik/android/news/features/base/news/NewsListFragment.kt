package com.alravik.android.news.features.base.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.ads.getPlayerTypePromo
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.content.news.articles.entities.VideoPlaylist
import com.alravik.android.content.news.articles.entities.VrVideo
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.article.ActivityArticle
import com.alravik.android.news.features.augmented_reality.getAugmentedRealityIntent
import com.alravik.android.news.features.base.ActivityShare
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.modal.PaywallBlockerDialogFragment
import com.alravik.android.news.features.base.news.ui.AssembledContentViewModel
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.base.utils.SharingUtility
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.base.utils.WinbackUtils
import com.alravik.android.news.features.base.view.ContentDebugInfoView
import com.alravik.android.news.features.base.view.PaywallView
import com.alravik.android.news.features.base.view.SavedArticleIcon
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.gallery_pager.ActivityGallery
import com.alravik.android.news.features.gallery_vertical.ActivityVerticalGallery
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.promo_detail.ActivityPromo
import com.alravik.android.news.features.saved.SavedContent
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection
import com.alravik.android.news.features.video.ActivityVideo
import com.alravik.android.news.features.videoplaylist.ActivityVideoPlaylist
import com.alravik.android.subscriptions.SubscriptionManager
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Tag used for the paywall dialog.
 */
const val PAYWALL_DIALOG = "paywall_dialog"

abstract class NewsListFragment : Fragment(), IconStatusUpdateRegistrationListener,
    PaywallView.InteractionHandler {

    /**
     * The RecyclerView holding the list of news articles
     */
    lateinit var recyclerView: RecyclerView

    // Bundle key for the saved scroll state
    val SCROLL_POSITION_KEY = "SCROLL_POSITION_KEY"

    protected var cstOriginatingSection: String? = null

    var fragmentViewModel : ActivityNavigation.FragmentViewModel? = null
    var fragmentLabel: String? = null
    private var container: ViewGroup? = null

    enum class ACTION_ID {
        CONTENT,
        SAVE
    }

    private val savedArticleIcons = HashSet<WeakReference<SavedArticleIcon>>()
    private val viewModel: AssembledContentViewModel by viewModels()

    protected var action: ACTION_ID? = null
    protected var targetContent: Content? = null
    protected var targetPosition = 0
    protected var hasContentAccess = false
    protected var adFree = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLiveData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.container = container
        AnalyticsUtility.setContent(null, null)

        fragmentLabel = createFragmentLabel()
        fragmentViewModel = ActivityNavigation.labelToViewModelMap[fragmentLabel]
        // A view cached under the same label is reused instead of inflated, so the list keeps its
        // state across navigation.
        var view = fragmentViewModel?.view
        if (view != null) {
            instantiateFromOldView(view)
        } else {
            view = createNewView(inflater, container)
        }

        if (savedInstanceState != null) {
            // Prefer the scroll state kept in the shared view model,
            // falling back to the one in the saved instance state
            val scrollState = fragmentViewModel?.scroll ?: savedInstanceState.getParcelable(
                SCROLL_POSITION_KEY
            )
            // recyclerView must already be set here; both branches above assign it before this
            // runs.
            restoreScrollState(scrollState)
        }

        // Hack to remove view if the current view already has a parent
        view.parent?.let {
            (it as ViewGroup).removeView(view)
        }

        // Register this fragment's view in the map so it can be reused later
        ActivityNavigation.labelToViewModelMap[fragmentLabel] = ActivityNavigation.FragmentViewModel(view)

        // The cached entry is replaced with a fresh FragmentViewModel, so any scroll stored before
        // stays only in the restored state, not in the map.
        return view
    }

    private fun initLiveData() {
        // Replays the action that was blocked by the paywall once access is granted. The pending
        // fields are cleared afterward so a later access change does not repeat it; when access is
        // false they are kept for the next try.
        SubscriptionManager.hasAccessLiveData.observe(this, Observer { hasAccess ->
            if (hasAccess) {
                when (action) {
                    // The view is null because the original list item may no longer be the one on
                    // screen.
                    ACTION_ID.CONTENT -> targetContent?.let { newsListClickListener.onContentClicked(it, null, targetPosition) }
                    ACTION_ID.SAVE -> targetContent?.let { newsListClickListener.updateSaveIconAfterSubscribe(it) }
                    else -> {}
                }
                action = null
                targetContent = null
                targetPosition = 0
            }
        })

        context?.let {
            hasContentAccess = SubscriptionManager.hasAccess(it)
        }

        // Keeps hasContentAccess in step with the live value; the list is rebuilt so content gated
        // by access is redrawn.
        SubscriptionManager.hasAccessLiveData.observe(this, object : Observer<Boolean> {
            var initialized = false
            override fun onChanged(hasAccess: Boolean) {
                // The first callback only reports the value read at startup, so it is skipped;
                // rebuilding then would redraw the list for no change. Later callbacks rebuild
                // only when access actually flips.
                if (initialized && hasContentAccess != hasAccess) {
                    rebuild()
                    hasContentAccess = hasAccess
                }
                initialized = true
            }

        })

        adFree = SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id)

        SubscriptionManager.getFeatureAccessLiveData(SubscriptionFeature.AdFree.id)?.observe(this, object : Observer<Boolean> {
            var initialized = false
            override fun onChanged(hasSubscription: Boolean) {
                // Same pattern as the access observer: skip the first delivery and rebuild only
                // when the ad-free state differs from the cached one.
                if (initialized && adFree != hasSubscription) {
                    rebuild()
                    adFree = hasSubscription
                }
                initialized = true
            }
        })
    }

    private fun rebuild() {
        frontAdapter?.let {
            it.rebuildContent()
            it.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        frontAdapter?.refreshAds()
        frontAdapter?.resumeAds()
        SavedContent.refreshIconSet(savedArticleIcons)
    }

    override fun onPause() {
        frontAdapter?.pauseAds()
        super.onPause()
    }

    override fun onStop() {
        frontAdapter?.stopAds()
        // Stored in the shared map so a later onCreateView can restore scroll without a saved
        // instance state.
        ActivityNavigation.labelToViewModelMap[fragmentLabel]?.scroll = saveScrollState()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(SCROLL_POSITION_KEY, saveScrollState())
    }

    fun saveScrollState(): Parcelable? {
        var scrollState: Parcelable? = null

        // Save this fragment's scroll state
        if (this::recyclerView.isInitialized) {
            val layoutManager = recyclerView.layoutManager
            if (layoutManager != null) {
                scrollState = layoutManager.onSaveInstanceState()
            }
        }

        return scrollState
    }

    /**
     * Restores the scroll state of the recycler view, waiting for its children
     * to be attached if none are laid out yet
     *
     * @param scrollState the new scroll state to apply to the fragment
     */
    fun restoreScrollState(scrollState: Parcelable?) {
        if (scrollState != null) {
            // With no children laid out, restoring now would be ignored by the layout manager, so
            // the restore waits for the first attached child. A null layout manager gives null
            // here and goes to the direct branch, which then does nothing.
            if (recyclerView.layoutManager?.childCount == 0) {
                restoreScrollStateWhenReady(scrollState)
            } else {
                recyclerView.layoutManager?.onRestoreInstanceState(scrollState);
            }
        }
    }

    /**
     * Restores the specified scroll state once a recyclerview child is attached
     *
     * @param scrollState the new scroll state to apply to the fragment
     */
    private fun restoreScrollStateWhenReady(scrollState: Parcelable?) {
        if (scrollState != null) {
            recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    // Removed on the first attach so the restore runs once; later attaches must
                    // not reset the user's scroll.
                    recyclerView.removeOnChildAttachStateChangeListener(this)

                    // Posted rather than run inline so the restore happens after the current
                    // layout pass; if the view is already gone there is no handler and nothing is
                    // restored.
                    this@NewsListFragment.view?.handler?.post { recyclerView.layoutManager?.onRestoreInstanceState(scrollState) }
                }

                override fun onChildViewDetachedFromWindow(view: View) {}
            })
        }
    }

    /**
     * Implement a scroll to top method
     */
    open fun scrollToTop() {
        recyclerView?.smoothScrollToPosition(0)
    }

    /**
     * Initializes the fragment from a view that already exists
     *
     * @param view (view already existing)
     */
    open fun instantiateFromOldView(view: View) {
        recyclerView = findRecyclerView(view)
    }

    /**
     * This method is to be implemented in subclasses to find
     * the RecyclerView object in the current fragment
     * @param view
     */
    abstract fun findRecyclerView(view: View): RecyclerView

    /**
     * Retrieves the instance of the news list adapter used
     * by this fragment
     *
     * @return news list adapter
     */
    abstract val frontAdapter: NewsListAdapter?

    /**
     * Retrieves an instance of the latest click listener (source of user interaction)
     * for NewsListFragments
     *
     * @return latest news list click listener (for detecting user interaction)
     */
    abstract val newsListClickListener: NewsListClickListener

    /**
     * Called in order to create a new view when there isn't one that already exists
     *
     * @param inflater for XML access
     * @param container parent for new view
     * @return the newly created view
     */
    abstract fun createNewView(inflater: LayoutInflater, container: ViewGroup?): View

    /**
     * Method for scrolling to a specific position in the RecyclerView
     *
     * @param position the new position for the recyclerview to scroll to
     */
    fun scrollToPosition(position: Int) {
        // Same wait as restoreScrollState: a scroll requested before any child is laid out is
        // deferred until one attaches.
        if (recyclerView.layoutManager?.childCount == 0) {
            scrollToPositionWhenReady(position)
        } else {
            recyclerView.scrollToPosition(position)
        }
    }

    /**
     * Scrolls to the specified position once a recyclerview child is attached
     *
     * @param position the new position for the recyclerview to scroll to
     */
    private fun scrollToPositionWhenReady(position: Int) {
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                recyclerView.removeOnChildAttachStateChangeListener(this)
                recyclerView.scrollToPosition(position)
            }

            override fun onChildViewDetachedFromWindow(view: View) {}

        })
    }

    /**
     * Adds the SavedArticleIcon passed in to our list, so we can update it
     * when bookmarks change
     *
     * @param view
     */
    override fun registerForSavedArticleUpdates(view: SavedArticleIcon) {
        // Weak references let recycled or destroyed icons be collected without being removed here.
        savedArticleIcons.add(WeakReference(view))
    }

    /**
     * Get a label for this fragment to look it up in the ActivityNavigation static hash map
     *
     */
    open fun createFragmentLabel(): String {
        // The label is the nav destination's "tag" argument default; if any step is null the
        // result is the string "null", so all such fragments share one cache entry.
        return NavHostFragment.findNavController(this@NewsListFragment)
            .currentDestination
            ?.arguments
            ?.get("tag")
            ?.defaultValue.toString()
    }

    fun showPaywall(content: Content, position: Int) {
        // Kept so the access observer can reopen this content after the user subscribes.
        targetContent = content
        targetPosition = position
        val manager = fragmentManager
        if (manager != null) {
            val df = PaywallBlockerDialogFragment()
            // Request code 1 ties the dialog's result back to this fragment.
            df.setTargetFragment(this, 1)
            df.show(manager, "paywall_dialog")
        }
    }

    override fun onSubscribeClicked(
        analyticsKey: String?,
        isPopupNeeded: Boolean,
        screenName: String,
        roadblockName: String,
        entryPoint: String
    ) {
        activity?.let {
            if (screenName.isNotEmpty()) {
                AnalyticsUtility.setScreenName(screenName)
            }
            ActivitySubscriptionSelection.showPreview(it,
                    entryPoint = WinbackUtils.winbackAdjustedEntryPoint(it, entryPoint))
        }
    }

    override fun onSignInClicked(analyticsKey: String?, screenName: String) {
        context?.let {
            if (screenName.isNotEmpty()) {
                AnalyticsUtility.setScreenName(screenName)
            }
            SubscriptionManager.launchLogin(it)
        }
    }

    override fun onCreateAccountClicked(analyticsKey: String?, trackingQsps: String?, screenName: String) {
        context?.let {
            if (screenName.isNotEmpty()) {
                AnalyticsUtility.setScreenName(screenName)
            }
            SubscriptionManager.launchCreateAccount(it, trackingQsps)
        }
    }

    /**
     * Handles the user's interaction with the items of the news list
     */
    open inner class NewsListClickListener : NewsListEventListener, NewsListLaunchController, DebugContentPresenter,
        LocalPublicationNameProvider {
        override var iconToUpdate: SavedArticleIcon? = null

        override fun onContentClicked(content: Content, view: View?, position: Int, sectionType: SectionType?, sectionName: String?) {
            // The AR launch is skipped entirely when the paywall modal is shown, and normal
            // dispatch below continues in that case.
            if (!Utils.showPaywallBlockingModal(context, content, true)) {
                val intent = getAugmentedRealityIntent(context, content)
                if (intent != null) {
                    context?.let {
                        AnalyticsUtility.gaModuleArticleTap(it, "ar_experienceID=${content.augmentedRealityId}", content, null)
                        startActivity(intent)
                    }
                    // An AR intent replaces the normal launch, so analytics for section modules
                    // and the type dispatch below are not run.
                    return
                }
            }

            // GA Module Tap Test
            val moduletapActionSuffix = when (sectionType) {
                SectionType.LOCAL -> "localnews"
                SectionType.YOURSECTIONS -> "yourSections"
                else -> ""
            }

            if (moduletapActionSuffix.isNotBlank()) {
                // full section log
                if (sectionType == SectionType.LOCAL) {
                    var localArticlePosition = 0

                    if (frontAdapter is PhoneSectionNewsListAdapter) {
                        frontAdapter?.model?.newsListItems?.let { localArticlePosition = indexOfFirstLocalContentItem(it) }
                        // The position is made relative to the first local item and made 1-based;
                        // for example, position 7 with the local module at index 5 reports 3.
                        context?.let { AnalyticsUtility.gaModuleArticleTap(it, moduletapActionSuffix, content, position - localArticlePosition + 1) }
                    } else {
                        frontAdapter?.model?.newsListItems?.let { localArticlePosition = indexOfLocalContentItemTablet(it, content) }
                        // Tablet position comes from the grouping map key, made 1-based, so key 0
                        // reports 1; content not found also reports 1.
                        context?.let { AnalyticsUtility.gaModuleArticleTap(it, moduletapActionSuffix, content, localArticlePosition + 1) }
                    }
                } else {
                    context?.let { AnalyticsUtility.gaModuleArticleTap(it, moduletapActionSuffix, content, null) }
                }
            }

            when {
                // Order matters: an Article that is a promo is handled in articleLauncher, so the
                // isPromo branch only catches non-Article promos.
                content is Article -> {
                    articleLauncher(content, position, sectionType)
                }
                content.isPromo -> {
                    launchStandalonePromo(content)
                }
                // VrVideo is tested before Video so it does not fall into the plain video branch.
                content is VrVideo -> {
                    launchVrVideo(content as Video, position)
                }
                content is Video -> {
                    launchVideo(content, position)
                }
                content is AssetGallery -> {
                    if (position == STANDALONE_CONTENT) launchGallery(content)
                    else launchGallery(content, position, sectionType)
                }
                content is VideoPlaylist -> {
                    launchVideoPlaylist(content, position)
                }
                else -> {}
            }
        }

        /**
         * contains logic for the launch of an article based on its position and SectionType.
         * @param content - the content to launch.
         * @param position - the position of the content in the list, if it is in a list.
         * @param sectionType- the SectionType of the content, if it is in a list.
         */
        private fun articleLauncher(content: Article, position: Int, sectionType: SectionType?) {
            // If article content is in position -1, it is meant to start stand alone activity.
            when {
                (position == STANDALONE_CONTENT && content.isPromo) -> {
                    launchStandalonePromo(content)
                }
                position == STANDALONE_CONTENT -> {
                    launchStandaloneArticle(content)
                }
                content.isPromo -> {
                    launchPromo(content, sectionType)
                }
                else -> {
                    launchArticle(content, sectionType)
                }
            }
        }

        override fun onSaveClicked(content: Content, view: View?) {
            // Toggles the saved state; analytics only fire when adding.
            if (SavedContent.containsKey(content.id)) {
                SavedContent.remove(content.id)
            } else {
                AnalyticsUtility.trackGenericEvent("Saved Article | Section Front", context)
                AnalyticsUtility.trackAdjustEvent(context, R.string.adjustArticleSaved)
                context?.let { ctx ->
                    AnalyticsUtility.gaArticleSave(ctx, content)
                }
                SavedContent.put(content.id)
            }

            (view as? SavedArticleIcon)?.updateImage()
        }

        override fun onShareClicked(content: Content?, view: View?) {
            val intent = SharingUtility.createShareContentIntent(context?.applicationContext,
                    content,
                    ActivityShare.ShareFrom.FRONT)
            if (intent != null) {
                context?.let { ctx -> ctx.startActivity(intent)}
            }
        }

        override fun onNativeAdClicked(useNative: Boolean, contentId: String, url: String?) {
            // Default implementation does nothing here until subclasses implement it.
        }

        override fun onLongClicked(content: Content?, view: View?, position: Int) {
            if (content != null && view != null && PreferencesManager.getContentDebugInfoEnabled(view.context)) {
                displayDebugInfo(content)
            }
        }

        override fun displayDebugInfo(content: Content) {
            // The debug view is looked up in the container's parent, so nothing shows if the
            // fragment has no container or the parent lacks that id.
            val debugInfoView = (container?.parent as? ViewGroup)?.findViewById<ContentDebugInfoView>(R.id.view_debug_info)

            debugInfoView?.let {
                debugInfoView.visibility = View.VISIBLE
                debugInfoView.displayDebugInfo(content)
            }
        }

        /**
         * searches for the position of a provided content item in the list of newslist items.
         * @param newsListItems - the list of items to search through.
         * @param content - the content to search for.
         * @return integer representing the position of the content in the list.
         */
        private fun indexOfLocalContentItemTablet(newsListItems: List<NewsListViewModel.NewsListItem>, content: Content): Int {
            for (item: NewsListViewModel.NewsListItem in newsListItems) {
                // -9 is the view type of grouping items
                if (item.viewType == TabletSectionNewsListViewModel.ViewTypes.VIEW_TYPE_LOCAL) {
                    val localContent = (item as TabletSectionNewsListViewModel.GroupingNewsListItem).groupingViewModel.content
                    localContent.entries.forEach { entry -> if (entry.value.id == content.id) return entry.key }
                }
            }

            return 0
        }

        /**
         * used for finding the position of the local news module compared to the rest of the newslist modules.
         * @param newsListItems - the list of items to search through.
         * @return the index of the component in the list.
         */
        private fun indexOfFirstLocalContentItem(newsListItems: List<NewsListViewModel.NewsListItem>): Int {
            // Returns 0 when no local content item exists, which is also the index of a local item
            // at the top of the list.
            for (item: NewsListViewModel.NewsListItem in newsListItems) {
                if (item is SectionNewsListViewModel.NewsListLocalContentItem) {
                    return newsListItems.indexOf(item)
                }

                item.viewType
            }

            return 0
        }

        override fun launchVideo(video: Video, position: Int) {
            val currentModule = ActivityNavigation.getCurrentModule()
            val externalIntent: Intent
            // requireContext throws when the fragment is detached, unlike the null-checked context
            // used elsewhere.
            val context = requireContext()
            val playerTypePromo = getPlayerTypePromo(context)

            // Media index modules launch the video with the media index intent
            if (currentModule.navigationType == NavModule.NavType.PHOTOGALLERYINDEX ||
                currentModule.navigationType == NavModule.NavType.TAGGALLERYINDEX ||
                currentModule.navigationType == NavModule.NavType.VIDEOINDEX) {
                externalIntent = ActivityVideo.getExternalIntentForMediaIndex(context,
                                video,
                                ActivityNavigation.getCurrentModule().getAnalyticsTrackingName(),
                                position, playerTypePromo)!!
            } else {
                externalIntent = ActivityVideo.getExternalIntentForFront(context,
                                video,
                                currentModule.getAnalyticsTrackingName(),
                                position,
                                getPublicationNameIfInLocalContext(position),
                                cstOriginatingSection,
                                playerTypePromo)!!
            }

            this@NewsListFragment.context?.let { ctx -> ctx.startActivity(externalIntent)}
        }

        override fun launchVrVideo(vrVideo: Video, position: Int) {
            // Not supported here
        }

        override fun launchVideoPlaylist(videoPlaylist: VideoPlaylist, position: Int) {
            val intent = ActivityVideoPlaylist.getExternalIntentForFront(context,
                    videoPlaylist,
                    ActivityNavigation.getCurrentModule().getAnalyticsTrackingName(),
                    position,
                    getPublicationNameIfInLocalContext(position),
                    cstOriginatingSection)
            context?.let { ctx -> ctx.startActivity(intent)}
        }

        override fun getPublicationNameIfInLocalContext(position: Int): String? {
            // Returns null by default so the intents get no publication name; subclasses may
            // supply one.
            return null
        }

        override fun launchGallery(gallery: AssetGallery, position: Int, sectionType: SectionType?) {
            context?.let { ctx ->
                val launchIntent = ActivityArticle.getLaunchIntent(context,
                        gallery.id, ActivityNavigation.getCurrentSection().getName(),
                        ActivityNavigation.getCurrentModule().getName(),
                        null, sectionType, cstOriginatingSection, null)

                // Tablets open the gallery pager, phones open the article view
                ctx.startActivity(if (ctx.resources.getBoolean(R.bool.isTablet))
                    ActivityGallery.getLaunchIntentForFrontAssetGallery(context,
                            gallery,
                            position,
                            getPublicationNameIfInLocalContext(position),
                            cstOriginatingSection)
                else launchIntent)
            }
        }

        override fun launchGallery(gallery: AssetGallery) {
            context?.let { ctx ->
                // gallery_vertical
                ctx.startActivity(ActivityVerticalGallery.createInlineGalleryIntent(ctx, gallery, cstOriginatingSection))

            }
        }

        override fun launchArticle(article: Article, sectionType: SectionType?) {
            val launchIntent = ActivityArticle.getLaunchIntent(context,
                    article.id,
                    ActivityNavigation.getCurrentSection().getName(),
                    ActivityNavigation.getCurrentModule().getName(),
                    null, sectionType, cstOriginatingSection, null)
            context?.let { ctx -> ctx.startActivity(launchIntent)}
        }

        override fun launchStandaloneArticle(article: Article) {
            // Content at position -1 is launched as a standalone news item
            val launchIntent = ActivityStandaloneNews.getFrontClickLaunchIntent(context,
                    article.id,
                    article.siteCode,
                    ActivityNavigation.getCurrentSection().name.uppercase(Locale.US),
                    cstOriginatingSection)
            context?.let { ctx -> ctx.startActivity(launchIntent) }
        }

        override fun launchPromo(promo: Article, sectionType: SectionType?) {
            val launchIntent = ActivityArticle.getLaunchIntent(context,
                    promo.id,
                    ActivityNavigation.getCurrentSection().getName(),
                    ActivityNavigation.getCurrentModule().getName(),
                    null, sectionType, null)
            context?.let { ctx -> ctx.startActivity(launchIntent)}
        }

        /**
         * Launches a standalone promo article
         *
         * @param promo - promo content
         */
        override fun launchStandalonePromo(promo: Article) {
            val intent = ActivityPromo.getPromoArticleIntent(context,
                    promo,
                    ActivityNavigation.getCurrentSection().getName())
            context?.let { ctx -> ctx.startActivity(intent) }
        }

        override fun launchStandalonePromo(content: Content) {
            val intent = ActivityPromo.getPromoArticleIntent(context,
                    content.id,
                    ActivityNavigation.getCurrentSection().getName(),
                    false)
            context?.let { ctx -> ctx.startActivity(intent) }
        }

        override fun updateSaveIconAfterSubscribe(content: Content) {
            if (SavedContent.containsKey(content.id)) {
                SavedContent.remove(content.id)
            } else {
                AnalyticsUtility.trackGenericEvent("Saved Article | Section Front", context)
                SavedContent.put(content.id)
                context?.let { ctx ->
                    AnalyticsUtility.gaArticleSave(ctx, content)
                }
            }

            // The icon is updated once and then cleared so a later subscribe does not touch a
            // stale view.
            iconToUpdate?.let {
                it.updateImage()
                iconToUpdate = null
            }
        }

        fun onLoadMoreClicked(context: Context, content: Content) {
            context.startActivity(ActivityArticle.getAssetListLaunchIntent(context,
                content.id,
                ((this@NewsListFragment as SectionNewsListFragment).frontAdapter?.model as TabletSectionNewsListViewModel).loadMoreIds as List<String>?,
                cstOriginatingSection))
        }
    }

    companion object {
        @Deprecated("")
        const val STANDALONE_CONTENT = -1
    }
}
