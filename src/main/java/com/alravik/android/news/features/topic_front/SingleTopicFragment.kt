/*
 * Shows a list of articles tagged with one topic, where the topic id comes from the host activity
 * through SingleTopicFragmentInteractionListener. Every onStart and every retry from the error
 * view calls loadContent, which shows the progress bar and starts a tag search. The weakly held
 * TopicContentRetrievalListener receives the result. It reports the topic's display name back to
 * the host, drops branded items for ad-free subscribers and passes the list to setData, which
 * builds a new TopicsContentAdapter. showProgressBar, showData and showErrorView each leave
 * exactly one of the list, the progress bar and the error view visible.
 */
package com.alravik.android.news.features.topic_front

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import com.alravik.android.common.ui.view.ErrorHandlingView
import com.alravik.android.content.news.articles.DEFAULT_CONTENT_TYPES
import com.alravik.android.content.news.articles.defaultSiteCode
import com.alravik.android.content.news.articles.loadAssetSearch
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.simple_news.SimpleNewsListFragment
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.my_topics.TopicsContentAdapter
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.ParselyUtility

import java.lang.ref.WeakReference

/**
 * Maximum number of articles asked for in one topic search, passed as the search size.
 */
private const val CONTENT_COUNT = 20

class SingleTopicFragment : SimpleNewsListFragment() {

    /**
     * Front name this fragment reports to analytics.
     */
    override val analyticsFrontName = "mytopics"

    /**
     * Host activity, set in onAttach and cleared in onDetach; while it is null, loadContent does
     * nothing and topic-name callbacks are dropped.
     */
    private var listener: SingleTopicFragmentInteractionListener? = null

    /**
     * Copied from the host at every load and compared case-insensitively with the related-topic
     * ids in the response.
     */
    var topicId: String? = null

    /**
     * Assigned in createNewView; calling any show method before the view exists throws.
     */
    lateinit var progressBar: ProgressBar
    private lateinit var errorHandlingView: ErrorHandlingView

    /**
     * Null until the first successful response, then replaced by a new adapter on each later
     * response.
     */
    override var frontAdapter: TopicsContentAdapter? = null

    override fun onCreateView (inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = createNewView(inflater, container)

        // Only a recreated fragment has a saved scroll position to restore; on first creation this
        // is skipped.
        if (savedInstanceState != null) {
            restoreScrollState(savedInstanceState.getParcelable(SCROLL_POSITION_KEY))
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        // Content is fetched again on every start, so returning to the screen issues a new
        // PREFER_FRESH request.
        loadContent()
    }

    override fun onResume() {
        super.onResume()

        val context = context
        if (context != null) {
            AnalyticsUtility.trackTopicLandingPage (context)
        }

        // Makes every bound row redraw when the screen resumes, without fetching again.
        frontAdapter?.let {
            it.notifyDataSetChanged()
        }

        AnalyticsUtility.screenName = "topic"
        context?.let { AnalyticsUtility.gaScreenView(it, null, null, null, null, "section front", null, null) }

        // Page view paired with ParselyUtility.pause in onPause.
        ParselyUtility.trackPageView(ParselyUtility.myTopicsUrl())
    }

    override fun onPause() {
        super.onPause()
        ParselyUtility.pause()
    }

    override fun findRecyclerView(view: View): RecyclerView {
        return view.findViewById(R.id.front)
    }

    override fun createNewView (inflater: LayoutInflater, container: ViewGroup?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.single_topic_fragment, container, false)

        // recyclerView must be assigned before the decorator and layout manager are attached to
        // it.
        recyclerView = findRecyclerView(view)
        errorHandlingView = view.findViewById(R.id.failure_view)
        progressBar = view.findViewById(R.id.progress_bar)

        recyclerView.addItemDecoration(decorator)
        recyclerView.layoutManager = layoutManager

        // The retry action reruns loadContent, which switches back to the progress bar before the
        // new request is sent.
        errorHandlingView.setData(resources.getString(R.string.connectivity_title), resources.getString(R.string.connectivity_error_message), true, {
            loadContent()
        })

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement the listener interface; any other host makes attaching fail with
        // a RuntimeException.
        if (context is SingleTopicFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement SearchFragmentInteractionListener")
        }
    }

    override fun onDetach () {
        super.onDetach()
        listener = null
    }

    /**
     * Takes string resource ids, so the connectivity texts can be swapped for other resources.
     */
    fun showErrorView(@StringRes titleResId: Int, @StringRes messageResId: Int) {
        recyclerView.visibility = View.GONE
        errorHandlingView.updateData (titleResId, messageResId)
        errorHandlingView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
    }

    fun showProgressBar() {
        recyclerView.visibility = View.GONE
        errorHandlingView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    fun showData () {
        recyclerView.visibility = View.VISIBLE
        errorHandlingView.visibility = View.GONE
        progressBar.visibility = View.GONE
    }

    /**
     * Nothing happens until a host listener is attached. Otherwise it refreshes topicId from the
     * host, shows the progress bar and searches with template asset_by_tag_id for up to
     * CONTENT_COUNT items of the default content types on the default site code.
     */
    private fun loadContent () {
        listener?.let {
            topicId = it.topicId
            showProgressBar()

            topicId?.let {
                loadAssetSearch(ApiEnvironmentManager.isProduction(context),
                        template = "asset_by_tag_id",
                        parameters = SearchParameters(
                                contentTypes = DEFAULT_CONTENT_TYPES,
                                tagId = it,
                                size = CONTENT_COUNT,
                                siteCodes = listOf(defaultSiteCode)
                        ),
                        caching = ContentRetriever.CachePolicy.PREFER_FRESH,
                        listener = TopicContentRetrievalListener(this))
            }
        }
    }

    /**
     * Holds the fragment through a WeakReference so that a pending request does not keep it in
     * memory; once the fragment is collected, responses and errors are ignored.
     */
    private class TopicContentRetrievalListener constructor(fragment: SingleTopicFragment) : ContentRetrievalListener<Array<Content>> {
        private val ref = WeakReference(fragment)

        override fun onResponse(data: Array<Content>) {
            ref.get()?.let { fragment ->
                data.let { assetData ->
                    if (assetData.size > 0) {
                        // Only the first item's relatedTopics are scanned for the name, and each
                        // case-insensitive id match calls onNewTopicNameFound, so duplicates would
                        // give the host several calls.
                        assetData[0].relatedTopics.forEach {
                            if (it.id.equals(fragment.topicId, ignoreCase = true)) {
                                fragment.listener?.onNewTopicNameFound (it.displayName)
                            }
                        }
                    }

                    // Copies the array into a list of nullable Content, the type that
                    // FrontUtils.filterBrandedContent and setData work with.
                    val contentList: MutableList<Content?> = mutableListOf()
                    assetData.forEach { content ->
                        contentList.add(content)
                    }

                    var finalList: List<Content?> = contentList
                    // Branded items are removed only when a context exists and the subscription
                    // grants AdFree; with no context the full list is shown.
                    if (fragment.context?.let {
                                SubscriptionManager.hasFeatureAccess(it, SubscriptionFeature.AdFree.id)
                            } == true) {
                        finalList = FrontUtils.filterBrandedContent(contentList)
                    }
                    // showData runs before setData, so an empty response shows an empty list
                    // rather than the error view.
                    fragment.showData()
                    fragment.setData(finalList)
                }
            }
        }

        override fun onError(e: Exception) {
            // Every error, whatever the exception, shows the connectivity title and message.
            ref.get()?.showErrorView(R.string.connectivity_title, R.string.connectivity_error_message)
        }
    }

    private fun setData(contents: List<Content?>) {
        // Without an activity the response is dropped, and the previous adapter, if any, stays in
        // place.
        activity?.let { fragmentActivity ->
            frontAdapter = TopicsContentAdapter(fragmentActivity, contents.filterNotNull(), newsListClickListener as NewsListFragment.NewsListClickListener, this, true, false)
            recyclerView.adapter = frontAdapter
            // Marks later article opens from this list as originating in mytopics.
            cstOriginatingSection = "mytopics"
        }
    }

    /**
     * Contract for the host activity: it supplies the topic id read at every load and receives the
     * display name found in responses.
     */
    interface SingleTopicFragmentInteractionListener {
        fun onNewTopicNameFound (topicName: String)
        val topicId: String
    }
}
