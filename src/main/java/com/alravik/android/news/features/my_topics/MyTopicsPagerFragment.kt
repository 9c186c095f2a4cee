/*
 * Shows a grid of articles for the user's followed topics, or for a featured-topics page, with
 * loading, empty and error states, pull-to-refresh and a temporary new-stories button. Content
 * arrives in two stages. createView takes a list cached in ActivityNavigation or asks the
 * presenter to load one, and setTopicsContent stores that list locally and back in the cache.
 * setTopicsData() then hands it to the view model, whose contentLiveData result becomes a fresh
 * TopicsContentAdapter. The presenter is bound to this fragment in createView and also handles
 * swipe, retry and new-stories reloads, while the launch flags from newInstance are copied into
 * fields in onCreate and acted on in onStart.
 */
package com.alravik.android.news.features.my_topics

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alravik.android.common.ui.view.UnderlineTagTextView
import com.alravik.android.configuration.IConfigurationRepository
import com.alravik.android.configuration.impl.FeaturedTopicsConfig
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.extensions.unwrap
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.simple_news.SimpleNewsListFragment
import com.alravik.android.news.features.base.tool_tip.SimpleTooltip
import com.alravik.android.news.features.base.view.VerticalSpaceItemDecoration
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.standalone.ActivityStandaloneNews

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class MyTopicsPagerFragment : Hilt_MyTopicsPagerFragment() {

    lateinit var outerFrame: LinearLayout
    lateinit var errorView: LinearLayout

    lateinit var progressBar: ProgressBar
    lateinit var emptyView: LinearLayout
    lateinit var emptyDescription: TextView
    lateinit var emptyImage: ImageView
    lateinit var errorDescription: TextView
    lateinit var suggestedLink: UnderlineTagTextView
    lateinit var suggestedLinkLayout: LinearLayout
    lateinit var retry: Button
    @Inject
    lateinit var configurationRepository: IConfigurationRepository
    lateinit var config: FeaturedTopicsConfig

    /**
     * Replaced by a new adapter each time the view model delivers content; null until the first
     * delivery.
     */
    override var frontAdapter: TopicsContentAdapter? = null

    /**
     * These flags come from the arguments in onCreate. forceRefresh is cleared once onStart acts
     * on it, and newContentAvailable is cleared by onStart, refreshContent and the changed-topics
     * path of onResume.
     */
    var forceRefresh: Boolean = false
    var newContentAvailable: Boolean = false
    /**
     * Selects which ActivityNavigation cache is read and written, and which empty-state text and
     * suggested link are shown.
     */
    var isFeaturedTopicsPage: Boolean = false

    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override val newsListClickListener = TopicArticlesClickListener()
    internal var presenter: MyTopicsPresenter = MyTopicsPresenter()

    override val analyticsFrontName: String = "mytopics"

    private var newStoriesButton: View? = null
    /**
     * Local copy of the list on screen; set by setTopicsContent and emptied again by
     * showEmptyView.
     */
    private var topicsContent: List<Content> = mutableListOf()
    private val viewModel by viewModels<MyTopicsPagerFragmentViewModel>()

    private var manageItemView: View? = null
    /**
     * Delay in milliseconds before showNewStoriesButton's posted task removes the button, so 12000
     * gives twelve seconds.
     */
    private val NEW_STORIES_DISMISS_TIME = 12000
    // Scrolling back up faster than this hides the new stories button
    private val REVERSE_SCROLL_SLOP = -30

    private var tooltip: SimpleTooltip? = null

    @JvmField
    var featuredTopicsConfig: FeaturedTopicsConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The first featured-topics entry of the app configuration is used. With none configured,
        // a default FeaturedTopicsConfig is created instead, and the empty state reads its
        // message, title and tag.
        val featuredTopicsConfigs = ApplicationConfiguration.getAppConfig(context).suggestedTopicsConfig?.featuredTopicsConfigs
        if (featuredTopicsConfigs != null && featuredTopicsConfigs.isNotEmpty()) {
            featuredTopicsConfig =
                    ApplicationConfiguration.getAppConfig(context).suggestedTopicsConfig!!.featuredTopicsConfigs.get(0) as FeaturedTopicsConfig
        } else {
            featuredTopicsConfig = FeaturedTopicsConfig()
        }
        // Flags are copied before super.onCreate; with no arguments bundle all three stay false.
        arguments?.let { bundle ->
            forceRefresh = bundle.getBoolean("FORCE_REFRESH", false)
            newContentAvailable = bundle.getBoolean("NEW_TOPIC_CONTENT", false)
            isFeaturedTopicsPage = bundle.getBoolean("IS_FEATURED_TOPICS_PAGE", false)
        }
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.my_topics_view, container, false)
        createView(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The enriched list is cached first, then a new adapter is built and shown. Observing with
        // viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.contentLiveData.observe(viewLifecycleOwner, Observer { list ->
            setTopicsContent(list)
            setTopicsData(list)
        })
    }

    /**
     * Same inflation and binding as onCreateView, for the base class's own creation path;
     * instantiateFromOldView rebinds an existing view the same way.
     */
    override fun createNewView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.my_topics_view, container, false)
        createView(view)

        return view
    }


    override fun instantiateFromOldView(view: View) {
        createView(view)
    }

    fun createView(view: View) {
        recyclerView = view.findViewById(R.id.topics_rv)
        outerFrame = view.findViewById(R.id.my_topics_front)
        recyclerView = view.findViewById(R.id.topics_rv)
        progressBar = view.findViewById(R.id.progress_bar)
        swipeRefreshLayout = view.findViewById(R.id.swipe_container)
        emptyView = view.findViewById(R.id.empty_view)
        errorView = view.findViewById(R.id.error_view)
        errorDescription = view.findViewById(R.id.error_description)
        suggestedLink = view.findViewById(R.id.suggested_link)
        suggestedLinkLayout = view.findViewById(R.id.suggested_link_layout)
        retry = view.findViewById(R.id.retry)
        emptyImage = view.findViewById(R.id.empty_image)
        emptyDescription = view.findViewById(R.id.description)

        // Column count comes from FrontUtilities for the unwrapped host activity.
        recyclerView.layoutManager = GridLayoutManager(context, FrontUtilities.getNumberOfFrontColumns(context?.unwrap() as Activity?))
        recyclerView.addItemDecoration(VerticalSpaceItemDecoration(resources.getDimensionPixelOffset(R.dimen.card_spacing)))

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A negative dy means the list moved toward its top. For example, dy = -45 is
                // below -30 and hides the button, while dy = -10 or any downward scroll leaves it.
                if (dy < REVERSE_SCROLL_SLOP) {
                    hideNewStoriesButton()
                }
            }
        })

        // showEmptyView replaces this listener with one that also logs analytics or, on the
        // featured page, passes the featured tag.
        suggestedLink.setOnClickListener {
            context?.let {
                it.startActivity(ActivitySuggestedTopics.getLaunchIntent(it))
            }
        }

        // Retry and swipe both go through the presenter; swipe uses the presenter itself as the
        // refresh listener.
        retry.setOnClickListener { presenter.updateTopics(false, true) }

        swipeRefreshLayout.setOnRefreshListener(presenter)

        // The presenter has to be bound before the updateTopics call below can report back.
        presenter.setView(this)
        // A non-empty cached list skips the presenter load and goes straight to the view model; an
        // empty one asks the presenter to fetch topics.
        topicsContent = if (isFeaturedTopicsPage) {
            ActivityNavigation.featuredTopicsContent
        } else {
            ActivityNavigation.topicsContentList
        }
        if (!topicsContent.isEmpty()) {
            setTopicsContent(topicsContent)
            setTopicsData()
        } else {
            presenter.updateTopics(false, true)
        }

        // The arguments flag is cleared after the view is built so it cannot show the button again
        // on a later recreation; onStart still reads the field copied in onCreate.
        arguments?.putBoolean("NEW_TOPIC_CONTENT", false)
    }



    override fun findRecyclerView(view: View): RecyclerView {
        return view.findViewById(R.id.topics_rv)
    }

    inner class TopicArticlesClickListener : SimpleNewsListFragment.SimpleNewsListClickListener() {

        /**
         * Opens the article on its own screen, tagged with this front's analytics name; the
         * section type is not used.
         */
        override fun launchArticle(article: Article, sectionType: SectionType?) {
            context?.let {
                it.startActivity(ActivityStandaloneNews.getTopicArticleLaunchIntent(it, article.id, analyticsFrontName))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.invalidateOptionsMenu()
        // Holds the serialized followed-topic list saved in onPause. A null value leaves the
        // content as it is, and an empty one always refreshes. Otherwise a refresh happens only
        // when the followed topics in preferences differ from that snapshot, and any pending
        // new-stories button is dropped first.
        val topics = ActivityNavigation.topics


        topics?.let {
            if (it.isEmpty()) {
                refreshContent(false)
            } else if (it != FollowedTopic.serializeFollowedTopicList(PreferencesManager.getFollowedTopicsList(context))) {
                hideNewStoriesButton()
                newContentAvailable = false
                refreshContent(false)
            }
        }
    }

    override fun onPause() {
        // This snapshot is what onResume compares against to notice follow or unfollow changes
        // made while this fragment was paused.
        ActivityNavigation.topics = FollowedTopic.serializeFollowedTopicList(PreferencesManager.getFollowedTopicsList(context))
        super.onPause()
    }

    override fun onStart() {
        super.onStart()

        // forceRefresh takes precedence. It reloads and also discards a pending new-stories
        // notice, so the button appears only when no forced reload was asked for.
        if (forceRefresh) {
            presenter.updateTopics(false, true)
            forceRefresh = false
            newContentAvailable = false
        } else if (newContentAvailable) {
            showNewStoriesButton()
            newContentAvailable = false
        }
    }

    override fun onDestroyView() {
        // Cancels any outstanding presenter request before the base class releases the view.
        presenter.cancelRequest()
        super.onDestroyView()
    }

    fun showNewStoriesButton() {
        // At most one button exists at a time, and none is added without a context.
        if (newStoriesButton != null || context == null) {
            return
        }

        // Inflated against outerFrame to get its layout params, then attached by the addView
        // below.
        newStoriesButton = LayoutInflater.from(context).inflate(R.layout.new_stories_button, outerFrame, false)
        // Tapping logs the event, removes the button and reloads through the presenter.
        newStoriesButton?.findViewById<View>(R.id.new_stories_button)?.setOnClickListener {
            AnalyticsUtility.trackGenericEvent("mytopics|newcontentbubble", context)
            hideNewStoriesButton()
            presenter.updateTopics(false, true)
        }

        newStoriesButton?.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_top))
        outerFrame.addView(newStoriesButton)

        // handler is null when the fragment has no view, and then no auto-dismiss is scheduled.
        // Once the button is gone, the delayed hide returns early and changes nothing.
        handler?.postDelayed({ hideNewStoriesButton() }, NEW_STORIES_DISMISS_TIME.toLong())
    }

    fun hideNewStoriesButton() {
        // The early return lets the scroll listener, the delayed task, onResume and refreshContent
        // all call this freely.
        if (newStoriesButton == null) {
            return
        }
        if (context != null) {
            newStoriesButton?.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out))
        }
        outerFrame.removeView(newStoriesButton)
        newStoriesButton = null
    }

    /**
     * Taken from the fragment's view, so it is null before onCreateView and after the view is
     * gone.
     */
    val handler: Handler?
        get() = view?.handler


    /**
     * The flag is cleared and the button dropped before reloading, so a stale notice cannot sit
     * over fresh content.
     */
    fun refreshContent(keepScrollPosition: Boolean) {
        newContentAvailable = false
        hideNewStoriesButton()
        presenter.updateTopics(keepScrollPosition, false)
    }

    fun setTopicsData() {
        // Non-empty content goes to the view model along with the presenter's followed topics, and
        // the result reaches the contentLiveData observer in onViewCreated. Empty content shows
        // the empty state directly.
        if (!topicsContent.isNullOrEmpty()) {
            viewModel.loadAdditionalContent(topicsContent, presenter.followedTopics, requireContext())
        } else {
            showEmptyView()
        }

    }

    private fun setTopicsData(contents: List<Content>) {
        // Does nothing when the fragment is detached. The visit time is recorded each time content
        // is displayed.
        activity?.let {
            PreferencesManager.setMostRecentTopicsVisitTime(it)
            frontAdapter = TopicsContentAdapter(it, contents, newsListClickListener, this, false, true)
            recyclerView.adapter = frontAdapter
            showTopics()
        }
    }

    fun setTopicsContent(contents: List<Content>) {
        // Writing to ActivityNavigation lets the next instance of this page show the list without
        // reloading; featured and regular pages keep separate caches.
        topicsContent = contents
        if (isFeaturedTopicsPage) {
            ActivityNavigation.featuredTopicsContent = contents
        } else {
            ActivityNavigation.topicsContentList = contents
        }
        // Each list set here marks analytics as originating from the mytopics front.
        cstOriginatingSection = analyticsFrontName
    }

    fun showEmptyView() {
        progressBar.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        errorView.visibility = View.GONE
        recyclerView.visibility = View.GONE
        swipeRefreshLayout.visibility = View.GONE
        suggestedLinkLayout.visibility = View.VISIBLE
        emptyImage.visibility = View.VISIBLE
        if (!isFeaturedTopicsPage) {
            context?.let { ctx ->
                configurationRepository.applicationConfiguration.value?.let {
                    // A configured tooltip text that is exactly empty gives empty_description.
                    // Non-empty text, a null text or no configuration loaded yet all give
                    // empty_description_blocker_enabled.
                    if (it.getTopicRegistrationTooltipText(ctx)?.isEmpty() == true) {
                        emptyDescription.text = ctx.resources.getString(R.string.empty_description)

                    } else {
                        emptyDescription.text = ctx.resources.getString(R.string.empty_description_blocker_enabled)
                    }

                } ?: run {
                    emptyDescription.text = ctx.resources.getString(R.string.empty_description_blocker_enabled)
                }
            }

            context?.let { suggestedLink.text = it.resources.getString(R.string.short_suggested_topics_link) }

            suggestedLink.setOnClickListener {
                context?.let {
                    AnalyticsUtility.gaSuggestedTopics(it)
                    it.startActivity(ActivitySuggestedTopics.getLaunchIntent(it))
                }
            }
        } else {
            // Featured page: the message, link title and launch tag all come from the
            // featuredTopicsConfig chosen in onCreate.
            context?.let {
                emptyDescription.text = featuredTopicsConfig?.featuredTopicsMessage
            }
            context?.let {
                suggestedLink.text = "See Suggested ${featuredTopicsConfig?.featuredTopicsTitle}"
            }
            suggestedLink.setOnClickListener {
                context?.let {
                    it.startActivity(ActivitySuggestedTopics.getLaunchIntent(it, 2, featuredTopicsConfig?.featuredTopicsTag))
                }
            }


        }

        // With the list cleared, a following setTopicsData() that brings no new content stays on
        // the empty view.
        topicsContent = mutableListOf()
    }

    fun showTopics() {
        progressBar.visibility = View.GONE
        emptyView.visibility = View.GONE
        errorView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        swipeRefreshLayout.visibility = View.VISIBLE
        // Stops the spinner that a pull-to-refresh started.
        swipeRefreshLayout.isRefreshing = false

        // Until the coach mark is marked seen, each display of topics schedules an attempt 100 ms
        // later on the main thread.
        if (!PreferencesManager.hasCoachMarkManageSeen(context)) {
            Handler(Looper.getMainLooper()).postDelayed({ this.showManageTopicsToolTip() }, 100)
        }
    }

    fun showErrorView(error: String, showRetry: Boolean) {
        progressBar.visibility = View.GONE
        emptyView.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        errorDescription.text = error
        recyclerView.visibility = View.GONE
        swipeRefreshLayout.visibility = View.GONE
        if (showRetry) {
            retry.visibility = View.VISIBLE
        } else {
            retry.visibility = View.GONE
        }
    }

    fun showProgressBar() {
        progressBar.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        swipeRefreshLayout.visibility = View.GONE
        emptyView.visibility = View.GONE
        errorView.visibility = View.GONE
    }


    private fun showManageTopicsToolTip() {
        val followTopicsEnabled = ApplicationConfiguration.getAppConfig(context).isFollowTopicsEnabled
        // Shows only with a context, follow-topics enabled and an anchor set in manageItemView. It
        // is marked seen just before showing, so later attempts skip it.
        if (context != null && followTopicsEnabled && manageItemView != null) {
            PreferencesManager.setCoachMarkManageSeen(context, true)
            tooltip = SimpleTooltip.Builder(context!!).anchorView(manageItemView!!)
                    .text(R.string.cm_manage_description)
                    .gravity(Gravity.BOTTOM)
                    .build()
            tooltip?.show()
        }
    }

    fun clearToolTip() {
        tooltip?.dismiss()
    }

    companion object {
        @JvmStatic
        fun newInstance(isFeaturedTopicsPage: Boolean, refresh: Boolean, newContent: Boolean): MyTopicsPagerFragment {
            val fragment = MyTopicsPagerFragment()
            val bundle = Bundle()
            bundle.putBoolean("FORCE_REFRESH", refresh)
            bundle.putBoolean("NEW_TOPIC_CONTENT", newContent)
            bundle.putBoolean("IS_FEATURED_TOPICS_PAGE", isFeaturedTopicsPage)
            fragment.arguments = bundle
            return fragment
        }
    }
}
