/*
 * Shows a list or grid of media items for one navigation module. It picks a gallery-index
 * presenter or a generic media presenter from the module's navigation type. The presenter reports
 * back either through setData or through makeGalleryCalls. makeGalleryCalls starts a multi-gallery
 * loader whose result reaches getGalleries and then setDayGalleryData. Both data paths build a
 * fresh adapter, reset tablet span sizes and replace the spacing decoration. navModule is resolved
 * in onCreate and must be set before createNewView or instantiateFromOldView call loadContent,
 * because most methods read it.
 */
package com.alravik.android.news.features.media_news_list

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.news.R
import com.alravik.android.news.features.base.LocalSectionPagerFragment
import com.alravik.android.news.features.base.SectionPagerFragment
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.news.NewsListAdapter
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.tool_tip.SimpleTooltipUtils
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.base.view.SavedArticleIcon
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.ErrorMessageUtility
import com.alravik.android.utils.NavigationTransformer
import com.alravik.android.utils.ParselyUtility

class MediaNewsListFragment : NewsListFragment(), MediaPresenter.MediaListView, DayInPicturesMultiLoader.GalleriesLoaderListener {

    /**
     * Replaced by a new presenter on every loadContent call; the null state makes the retry button
     * and tracking checks no-ops before the first load.
     */
    var mediaPresenter: MediaPresenter? = null
    private var listener: MediaNewsListFragmentInteractionListener? = null
    lateinit var errorLayout: RelativeLayout
    lateinit var errorMessage: TextView
    lateinit var retryButton: Button
    lateinit var layoutManager: GridLayoutManager
    private lateinit var navModule: NavModule
    /**
     * Remembers the decoration added last so the next setData or setDayGalleryData can remove it
     * first; without this, spacing would stack up on every reload.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Set anew on each makeGalleryCalls call, dropping any earlier loader reference.
     */
    private var loader: DayInPicturesMultiLoader? = null
    lateinit var swipeContainer: SwipeRefreshLayout

    override var frontAdapter: NewsListAdapter? = null

    override val newsListClickListener: MediaNewsListClickListener = MediaNewsListClickListener()

    override fun onResume() {
        super.onResume()
        // isLoading() == false also fails when mediaPresenter is null, since null is not equal to
        // false; so tracking needs data shown, a finished load and this module visible.
        if (frontAdapter != null && mediaPresenter?.isLoading() == false && isOnScreen()
        ) {
            trackFront(mediaPresenter?.contentLoader?.mainFeed?.sectionCst)
        }
        AnalyticsUtility.setScreenName("sectionfront")
        ParselyUtility.trackFront(ActivityNavigation.getCurrentModule())
    }

    override fun findRecyclerView(view: View): RecyclerView {
        return view.findViewById<View>(R.id.list) as RecyclerView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If context is null here, navModule stays uninitialized and any later read of it throws
        // UninitializedPropertyAccessException.
        context?.let { context ->
            val navigation = NewsContent.getNavigation(context, R.raw.nav_config, NavigationTransformer())
            // The module name comes from the argument written by newInstance.
            navModule = navigation.getModuleByName(arguments?.getString(NAV_MODULE_ARG))
        }
    }

    override fun createNewView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.media_front_view, container, false)
        recyclerView = findRecyclerView(view)
        errorLayout = view.findViewById<View>(R.id.error_layout) as RelativeLayout
        errorMessage = errorLayout.findViewById<View>(R.id.front_error_message) as TextView
        retryButton = view.findViewById<View>(R.id.retry_button) as Button
        swipeContainer = view.findViewById<View>(R.id.swipeContainer) as SwipeRefreshLayout
        // Two columns only on a tablet that is not a small tablet in portrait; phones and small
        // portrait tablets get one column.
        val numColumns = if (resources.getBoolean(R.bool.isTablet) &&
                                     !resources.getBoolean(R.bool.isSmallTabletPortrait)) 2 else 1
        layoutManager = GridLayoutManager(context, numColumns)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        val actionBarHeight = resources.getDimension(R.dimen.abc_action_bar_default_height_material).toInt()
        // The refresh spinner is pulled down to twice the action-bar height; for example, a 56px
        // bar gives an end offset of 112px.
        swipeContainer.setProgressViewOffset(false, 0, 2 * actionBarHeight)
        retryButton.setOnClickListener { mediaPresenter?.onRetryClicked() }
        // Must come after swipeContainer is assigned, because loadContent sets the refresh
        // listener on it.
        loadContent()
        return view
    }

    /**
     * Rebinds a retained view instead of inflating a new one. It re-finds the views and reuses the
     * existing layout manager. Any MediaNewsListAdapter already attached is reclaimed before
     * content is reloaded.
     */
    override fun instantiateFromOldView(view: View) {
        super.instantiateFromOldView(view)
        errorLayout = view.findViewById<View>(R.id.error_layout) as RelativeLayout
        errorMessage = errorLayout.findViewById<View>(R.id.front_error_message) as TextView
        retryButton = view.findViewById<View>(R.id.retry_button) as Button
        swipeContainer = view.findViewById<View>(R.id.swipeContainer) as SwipeRefreshLayout
        retryButton.setOnClickListener { mediaPresenter?.onRetryClicked() }
        // The cast relies on the retained RecyclerView still holding the GridLayoutManager set in
        // createNewView.
        layoutManager = recyclerView.layoutManager as GridLayoutManager
        (recyclerView.adapter as? MediaNewsListAdapter)?.let { adapter ->
            frontAdapter = adapter
            // The reused adapter may still point at listeners of an earlier fragment instance, so
            // both are redirected to this one.
            adapter.apply {
                newsListClickListener = this@MediaNewsListFragment.newsListClickListener
                iconStatusUpdateRegistrationListener = this@MediaNewsListFragment
            }
            adapter.notifyDataSetChanged()
        }
        loadContent()
    }

    fun loadContent() {
        val navModule = this.navModule

        // TAGGALLERYINDEX selects DayInPicturesPresenter; every other navigation type gets a plain
        // MediaPresenter.
        mediaPresenter = when (navModule.getNavigationType()) {
            NavModule.NavType.TAGGALLERYINDEX -> DayInPicturesPresenter()
            else                              -> MediaPresenter()
        }.apply {
            // The view is attached before loadNavModule starts loading.
            view = this@MediaNewsListFragment
            loadNavModule(navModule, false)
        }
        // The presenter built above is the refresh listener, so a swipe goes to the current
        // presenter and not to one replaced by an earlier load.
        swipeContainer.setOnRefreshListener(mediaPresenter)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host must implement the interaction interface; otherwise attaching fails at once
        // with a RuntimeException.
        if (context !is MediaNewsListFragmentInteractionListener) {
            throw RuntimeException("$context must implement MediaNewsListFragmentInteractionListener")
        }
        listener = context
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun setData(contents: List<Content>?, frontHeadlines: Map<String, String?>?) {
        // Null or empty contents, or a detached fragment, leave the current adapter and layout
        // untouched.
        if (contents == null || contents.isEmpty() || activity == null) {
            return
        }

        if (resources.getBoolean(R.bool.isTablet) && !resources.getBoolean(R.bool.isSmallTabletPortrait)) {
            //change span size for the tablet media front
            if (layoutManager.spanSizeLookup != null) {
                // The lookup captures this contents list, so it is rebuilt on each call to match
                // the new item count.
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Even count n: items 0 and n-1 take both columns, the rest pair up; e.g.
                        // n=6 gives 2,1,1,1,1,2. Odd count n: item 0 takes both columns, and so
                        // does position n, past the contents (a VR front's footer); e.g. n=5
                        // gives 2,1,1,1,1.
                        return if (contents.size % 2 == 0 && position != 0 && position != contents.size - 1 ||
                                contents.size % 2 != 0 && position != 0 && position != contents.size) 1 else 2
                    }
                }
            }
        }

        // The cast is safe only because activity was checked for null above.
        val adapter = MediaNewsListAdapter(activity as Activity, contents, frontHeadlines,
                                           newsListClickListener, this@MediaNewsListFragment)
        // Tracks here only when resumed and visible; onResume covers a later return to the screen.
        if (isResumed && isOnScreen()) {
            trackFront(mediaPresenter?.contentLoader?.mainFeed?.sectionCst)
        }
        frontAdapter = adapter
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // if an item decoration was already applied, remove it first
        itemDecoration?.let { recyclerView.removeItemDecoration(it) }
        // Unlike the column test, this spacing choice treats small portrait tablets as tablets
        // too: any tablet gets card_spacing, and other devices get glossy_card_spacing.
        val cardSpacingResId = if (resources.getBoolean(R.bool.isTablet)) R.dimen.card_spacing
        else R.dimen.glossy_card_spacing
        // The decoration is told whether the adapter's model is a VR media front.
        val spacing = MediaSpaceItemDecoration(resources.getDimensionPixelOffset(cardSpacingResId),
                                               adapter.model.isVRMediaFront)
        this.itemDecoration = spacing
        recyclerView.addItemDecoration(spacing)
    }

    /**
     * Mirrors setData for day galleries, with no headlines and a decoration that is never VR. The
     * activity check comes after the span lookup, so the lookup can change even when no adapter is
     * built.
     */
    override fun setDayGalleryData(galleries: List<AssetGallery>?) {
        if (galleries == null || galleries.isEmpty()) {
            return
        }

        if (resources.getBoolean(R.bool.isTablet) && !resources.getBoolean(R.bool.isSmallTabletPortrait)) {
            //change span size for the tablet media front
            if (layoutManager.spanSizeLookup != null) {
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Same span rule as in setData, counted over galleries; for example, 4
                        // galleries give 2,1,1,2.
                        return if (galleries.size % 2 == 0 && position != 0 && position != galleries.size - 1 ||
                                galleries.size % 2 != 0 && position != 0 && position != galleries.size) 1 else 2
                    }
                }
            }
        }

        if (activity == null) {
            return
        }
        val adapter: NewsListAdapter = DayInPicturesListAdapter(activity as Activity, galleries,
                                                                newsListClickListener, this@MediaNewsListFragment)
        frontAdapter = adapter
        if (isResumed && isOnScreen()) {
            trackFront(mediaPresenter?.contentLoader?.mainFeed?.sectionCst)
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = frontAdapter
        // if an item decoration was already applied, remove it first
        itemDecoration?.let { recyclerView.removeItemDecoration(it) }
        val cardSpacingResId = if (resources.getBoolean(R.bool.isTablet)) R.dimen.card_spacing
        else R.dimen.glossy_card_spacing
        // The VR flag is always false for gallery fronts.
        val spacing = MediaSpaceItemDecoration(resources.getDimensionPixelOffset(cardSpacingResId), false)
        itemDecoration = spacing
        recyclerView.addItemDecoration(spacing)
    }

    /**
     * Also re-enables the swipe gesture; showProgressBar hides the list but leaves the enabled
     * state alone.
     */
    override fun hideProgressBar() {
        recyclerView.visibility = View.VISIBLE
        swipeContainer.isRefreshing = false
        swipeContainer.isEnabled = true
    }

    /**
     * Hides the whole swipe container, list included, and shows a message built from the
     * exception; hideError restores the container.
     */
    override fun showError(e: Exception?) {
        swipeContainer.visibility = View.GONE
        errorMessage.text = ErrorMessageUtility.getErrorMessageWithException(context, e)
        errorLayout.visibility = View.VISIBLE
    }

    override fun hideError() {
        errorLayout.visibility = View.GONE
        swipeContainer.visibility = View.VISIBLE
    }

    override fun showProgressBar() {
        recyclerView.visibility = View.GONE
        swipeContainer.isRefreshing = true
    }

    /**
     * Collects each element's id in order and builds a loader on the application context. This
     * fragment is the loader's listener, so results come back through getGalleries.
     */
    override fun makeGalleryCalls(dayGalleryElements: Array<Content>) {
        val ids = ArrayList<String>()
        for (content in dayGalleryElements) {
            ids.add(content.getId())
        }
        loader = DayInPicturesMultiLoader.GalleryBuilder(context?.applicationContext).withIds(ids).build()
        loader?.load(this)
    }

    /**
     * Results that arrive after the fragment has lost its context are dropped without touching any
     * views.
     */
    override fun getGalleries(assetGalleries: List<AssetGallery>) {
        if (context != null) {
            setDayGalleryData(assetGalleries)
            hideProgressBar()
        }
    }

    /**
     * Under a SectionPagerFragment, the parent decides whether this module is visible. Under a
     * LocalSectionPagerFragment the answer is false. With any other parent, or none, the answer is
     * true.
     */
    fun isOnScreen(): Boolean {
        val fragment = parentFragment
        return if (fragment is SectionPagerFragment) {
            fragment.isNavModuleOnScreen(navModule)
        } else fragment !is LocalSectionPagerFragment
    }

    fun isDataDisplayed(): Boolean = frontAdapter != null

    /**
     * Does nothing while detached.
     */
    fun trackFront(cst: String?) {
        context?.let {  context ->
            AnalyticsUtility.trackMediaIndex(navModule, context, cst)
        }
    }

    interface MediaNewsListFragmentInteractionListener {
        fun onSettingsIconClicked()
    }

    override fun createFragmentLabel(): String {
        // Appends the module name after an underscore, which keeps labels distinct per module.
        return super.createFragmentLabel() + "_" + navModule.name
    }

    inner class MediaNewsListClickListener : NewsListFragment.NewsListClickListener() {
        override fun onContentClicked(content: Content,
                                      view: View?,
                                      position: Int,
                                      sectionType: SectionType?,
                                      sectionName: String?) {
            context?.let { context ->
                val navModule = this@MediaNewsListFragment.navModule
                // For a non-free module with the front paywall enabled, the paywall replaces
                // opening the content. Free modules, a disabled paywall or a missing context fall
                // through to the default handling.
                if (!navModule.isFree && Utils.isFrontPaywallEnabled(context)) {
                    showPaywall(content, position)
                    return
                }
            }
            super.onContentClicked(content, view, position, sectionType, sectionName)
        }

        override fun onSaveClicked(content: Content, view: View?) {
            context?.let { context ->
                val navModule = this@MediaNewsListFragment.navModule
                if (!navModule.isFree && Utils.isFrontPaywallEnabled(context)) {
                    // Passes -1 as the position, since a save tap comes from no list position.
                    showPaywall(content, -1)
                    // Here view must be a non-null SavedArticleIcon, or the cast throws.
                    iconToUpdate = view as SavedArticleIcon
                    return
                }
            }

            context?.let { context ->
                val appConfig = ApplicationConfiguration.getAppConfig()
                val tooltipText = appConfig.getSavedRegistrationTooltipText(context)
                // A logged-out user with non-blank tooltip text is offered account creation
                // instead of saving. Logged-in users, or a blank tooltip, get the normal save.
                if (!SubscriptionManager.isLoggedIn(context) && !tooltipText.isBlank()) {
                    // logged-out users are offered an account first; saving is retried afterwards
                    if (view != null) {
                        SimpleTooltipUtils.showCreateAccountToolTip(context, tooltipText, view, object : SubscriptionManager.LoginStatusCheckListener {
                            override fun onComplete() {
                                // Re-enters onSaveClicked once the login check completes. A user
                                // now logged in reaches the normal save; a user still logged out
                                // sees the tooltip again.
                                onSaveClicked(content, view)
                            }
                        }, 4, Gravity.TOP)
                    }
                } else {
                    super.onSaveClicked(content, view)
                }
            }
        }
    }

    companion object {
        /**
         * Key shared by newInstance, which writes the module name, and onCreate, which reads it
         * back.
         */
        private const val NAV_MODULE_ARG = "NAV_MODULE_ARG"

        @JvmStatic
        fun newInstance(navModuleName: String): MediaNewsListFragment {
            return MediaNewsListFragment().apply {
                arguments = Bundle().apply {
                    putString(NAV_MODULE_ARG, navModuleName)
                }
            }
        }
    }
}
