/*
 * Shows the user's saved articles as a list, or an empty-state message when there are none.
 * loadContent reads the saved ids from SavedContent, requests their full content newest first
 * through loadContentsList, and SavedArticlesContentLoader passes the result to updateData.
 * updateData builds a fresh SavedArticlesAdapter or drops it, switches between the list and the
 * error view, and refreshes the options menu. onResume works out how many rows the adapter should
 * hold and reloads when that differs from what it has. The clear-all menu item empties
 * SavedContent after a confirmation dialog; logged-out users may first see a create-account
 * tooltip.
 */
package com.alravik.android.news.features.saved

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.common.ui.view.ErrorHandlingView
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.content.news.articles.loadContentsList
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.simple_news.SimpleNewsListFragment
import com.alravik.android.news.features.base.tool_tip.SimpleTooltipUtils
import com.alravik.android.news.features.base.utils.SavedArticlesManager
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.gallery_pager.ActivityGallery
import com.alravik.android.news.features.gallery_vertical.ActivityVerticalGallery
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.ParselyUtility

class SavedArticlesFragment : SimpleNewsListFragment() {
    override val analyticsFrontName = "saved articles"

    /**
     * Assigned in createNewView or instantiateFromOldView; updateData touches it, so it must be
     * set before any load can reach updateData.
     */
    lateinit var errorHandlingView: ErrorHandlingView

    override var frontAdapter: SavedArticlesAdapter? = null

    override val newsListClickListener = SavedArticlesClickListener()

    /**
     * Holds the host activity while attached and is cleared in onDetach.
     */
    private var listener: SavedArticlesFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        ParselyUtility.pause()
    }

    override fun onResume() {
        super.onResume()
        // Expected row count: saved items plus one extra row per five unless ad-free, e.g. 10
        // saved gives 10 + 2 = 12 and 4 saved gives 4 + 0 = 4.
        var count = SavedContent.size()
        // the adapter holds extra ad rows unless the user has ad-free access
        if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id)) {
            count += count / 5
        }
        // Reloads when there is no adapter yet but items are saved, or when the adapter's row
        // count no longer matches. With nothing saved and no adapter, the current empty state is
        // left alone.
        if (frontAdapter == null && count != 0) {
            loadContent()
        } else if (frontAdapter != null && frontAdapter?.itemCount != count) {
            loadContent()
        }
        // These calls act on whichever adapter is current at this point, even when loadContent was
        // just called above.
        frontAdapter?.updateRemovedContentList()
        frontAdapter?.notifyDataSetChanged()
        AnalyticsUtility.setScreenName("saved")
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.saved_articles_fragment_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val clearAllItem = menu.findItem(R.id.clear_all)
        // Clear-all is hidden when nothing is saved; updateData calls invalidateOptionsMenu, so
        // this check runs again after every data change.
        clearAllItem?.isVisible = SavedContent.size() != 0
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.clear_all -> {
                // When the fragment has no context, nothing happens, but the item still counts as
                // handled.
                context?.let { ctx ->
                    val rowText = ApplicationConfiguration.getAppConfig().getSavedRegistrationTooltipText(ctx);
                    // Logged-out users with non-blank tooltip text see the create-account tooltip
                    // first. The confirmation dialog is built only when the tooltip listener's
                    // onComplete fires.
                    if (!SubscriptionManager.isLoggedIn(ctx) && rowText.isNotBlank()) {
                        SimpleTooltipUtils.showCreateAccountToolTip(
                            ctx,
                            rowText,
                            view!!,
                            object : SubscriptionManager.LoginStatusCheckListener {
                                override fun onComplete() {
                                    val builder = AlertDialog.Builder(context)
                                        .setMessage("Would you like to clear all your \n saved articles")
                                        builder.setPositiveButton("CLEAR",
                                            DialogInterface.OnClickListener { dialog, id ->
                                                context?.run {
                                                    // Clears storage first, then passes an empty array
                                                    // so updateData shows the empty state and hides
                                                    // clear-all. context?.run skips both if the fragment
                                                    // has been detached by the time the button is
                                                    // tapped.
                                                    SavedContent.clear()
                                                    updateData(arrayOf())
                                                }
                                            })
                                           .setNegativeButton("CANCEL") { dialog, _ ->
                                            dialog.cancel()
                                        }.show()
                                    }
                                },
                            4,
                            48
                            )
                        } else {
                            // Logged-in users, or any user when the tooltip text is blank, go
                            // straight to the same confirmation dialog.
                            AlertDialog.Builder(ctx)
                                .setMessage("Would you like to clear all your \n saved articles")
                                .setPositiveButton(
                                    "CLEAR",
                                    DialogInterface.OnClickListener { dialog, id ->
                                        context?.run {
                                            SavedContent.clear()
                                            updateData(arrayOf())
                                        }
                                    })
                                .setNegativeButton("CANCEL") { dialog, _ ->
                                    dialog.cancel()
                                }.show()
                        }
                    }

                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun createNewView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.saved_articles_view, container, false)
        // recyclerView and errorHandlingView must both be set before loadContent. With nothing
        // saved, loadContent calls updateData straight away, and updateData uses both views.
        recyclerView = findRecyclerView(view)
        errorHandlingView = view.findViewById<View>(R.id.failure_view) as ErrorHandlingView

        with(recyclerView) {
            layoutManager = this@SavedArticlesFragment.layoutManager
            addItemDecoration(decorator)

            loadContent()
        }

        return view
    }

    /**
     * Reuses an existing view. An adapter left on it is adopted only if it is a
     * SavedArticlesAdapter, so onResume's count check and clicks work against it. The click
     * listener is swapped for this fragment's own.
     */
    override fun instantiateFromOldView(view: View) {
        super.instantiateFromOldView(view)
        errorHandlingView = view.findViewById<View>(R.id.failure_view) as ErrorHandlingView
        recyclerView.adapter?.let {
            if (it is SavedArticlesAdapter) {
                frontAdapter = it
                it.newsListClickListener = newsListClickListener
                it.notifyDataSetChanged()
            }
        }
    }

    /**
     * The cast throws if the layout has no RecyclerView with this id.
     */
    override fun findRecyclerView(view: View) = view.findViewById<View>(R.id.front) as RecyclerView

    /**
     * Ids are requested in reverse of stored order, e.g. stored [a, b, c] is requested as [c, b,
     * a]. With no saved articles, updateData is called at once with an empty array.
     */
    fun loadContent() {
        if (SavedContent.getSavedArticles().size() > 0) {

            val savedIds = SavedContent.getSavedArticles().getSavedArticlesIds()
            val storeIdsNewestFirst = savedIds.toList().asReversed()
            loadContentsList(
                ApiEnvironmentManager.isProduction(context),
                storeIdsNewestFirst,
                listener = SavedArticlesContentLoader(this))
        } else {
            updateData(arrayOf())
        }
    }

    /**
     * Each non-empty call replaces the adapter with a new one built from the given contents. An
     * empty call sets it to null and shows the "no saved articles" message. Analytics and view
     * switching run only while an activity is present.
     */
    fun updateData(contents: Array<Content>) {
        activity?.let {
            AnalyticsUtility.setScreenName("saved")
            AnalyticsUtility.trackFront(this.analyticsFrontName, this.containsVideo(contents), it.applicationContext, null)
            cstOriginatingSection = analyticsFrontName
            if (contents.isNotEmpty()) {
                frontAdapter = SavedArticlesAdapter(
                        it,
                        contents.toList(),
                        newsListClickListener
                )

                recyclerView.visibility = View.VISIBLE
                errorHandlingView.visibility = View.INVISIBLE
            } else {
                this.frontAdapter = null
                errorHandlingView.setData(
                        title = resources.getString(R.string.no_saved_articles_title),
                        message = resources.getString(R.string.no_saved_articles_message),
                        showButton = false,
                        errorHandlingListener = null
                )
                errorHandlingView.visibility = View.VISIBLE
                recyclerView.visibility = View.INVISIBLE
            }
        }
        // This runs even without an activity, so the list always shows the current frontAdapter,
        // and the menu is refreshed to re-evaluate clear-all.
        recyclerView.adapter = frontAdapter
        activity?.invalidateOptionsMenu()
    }

    /**
     * Returns true if any item is VIDEO, VRVIDEO or VIDEO_PLAYLIST, false otherwise, including for
     * an empty array. The result is passed to trackFront.
     */
    private fun containsVideo(contents: Array<Content>): Boolean {
        return when {
            contents.isEmpty() -> false
            else -> contents
                .map { it.contentType }
                .any {
                    when (it) {
                        Content.ContentType.VIDEO,
                        Content.ContentType.VRVIDEO,
                        Content.ContentType.VIDEO_PLAYLIST -> true
                        else -> false
                    }
                }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement SavedArticlesFragmentInteractionListener, otherwise attaching
        // throws.
        if (context is SavedArticlesFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement SearchFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Opens saved articles and galleries through their saved-content intents, and does nothing
     * when the fragment has no context.
     */
    inner class SavedArticlesClickListener : SimpleNewsListFragment.SimpleNewsListClickListener() {
        override fun launchArticle(article: Article, sectionType: SectionType?) {
            context?.let {
                val launchArticleIntent = ActivityStandaloneNews.getSavedArticleLaunchIntent(
                    it, article.id, article.siteCode)

                // Records the open before starting the article screen.
                SavedArticlesManager.trackActionArticleOpened(it.applicationContext)
                it.startActivity(launchArticleIntent)
              }
        }

        override fun launchGallery(
                gallery: AssetGallery,
                position: Int,
                sectionType: SectionType?
        ) {
            context?.let {
                val verticalGalleryIntent = ActivityVerticalGallery.createSavedGalleryIntent(it, gallery)
                // Tablets get the paged gallery and phones the vertical one.
                val launchGalleryIntent = if (it.resources.getBoolean(R.bool.isTablet)) {
                        ActivityGallery.getLaunchIntentForSavedAssetGallery(it, gallery)
                    } else {
                        verticalGalleryIntent
                    }
                it.startActivity(launchGalleryIntent)
            }
        }
    }

    /**
     * Forwards a loaded content list to the fragment's updateData. On error it only logs, so the
     * list keeps whatever it showed before.
     */
    class SavedArticlesContentLoader(
                    val savedArticlesFragment: SavedArticlesFragment) :
            ContentRetrievalListener<List<Content>> {

        override fun onResponse(data: List<Content>) {
            savedArticlesFragment.updateData(data.toTypedArray())
        }

        override fun onError(e: Exception) {
            Log.d("ContentApi", "error")
        }
    }

    /**
     * Must be implemented by any host activity, as onAttach checks.
     */
    interface SavedArticlesFragmentInteractionListener {
        fun onSettingsIconClicked()
    }
}
