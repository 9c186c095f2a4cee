/*
 * Horizontal strip of featured topics on a front, showing the first piece of content loaded for
 * each topic. requestFeaturedContent stores the item, resets the counters, bumps the generation
 * and clears any adapter, then starts one load per topic. Each load has a listener that holds a
 * weak reference and the generation it was started under. Results from an older generation or a
 * discarded view are ignored. Every result, including a failure, goes through setData, which
 * creates the adapter on the first arrival and updates it after that. Failures also call onError,
 * which collapses the view to zero height when all requests have failed. setData reads the
 * lateinit data, so requestFeaturedContent must run first.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alravik.android.common.ui.view.dpToPx
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.R
import com.alravik.android.news.features.base.FeaturedTopicsFrontViewAdapter
import com.alravik.android.news.features.base.news.SectionNewsListViewModel
import com.alravik.android.news.features.base.utils.loadSuggestedTopicContent
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity

import java.lang.ref.WeakReference

class FeaturedTopicsFrontView : LinearLayout {
    /**
     * Handed to the adapter only when the adapter is created, so setting it later does not reach
     * an adapter that already exists.
     */
    var topicFollowListener: ManageFollowTopicsActivity.OnTopicFollowListener? = null
    private lateinit var data: SectionNewsListViewModel.NewsListTopicsItem
    /**
     * Loads still outstanding. It starts at the topic count and drops by one per callback.
     */
    private var requestCount = 0
    /**
     * Rises on every callback and falls again on each failure, so once all callbacks have arrived
     * it equals the number of successful responses.
     */
    private var responseCount = 0
    /**
     * Incremented per request, so listeners from earlier requests can tell their results are
     * stale.
     */
    private var requestGeneration = 0

    /**
     * Null from each new request until its first callback arrives.
     */
    var adapter: FeaturedTopicsFrontViewAdapter? = null
    lateinit var title: TextView
    lateinit var recyclerView: RecyclerView

    constructor(context: Context) : super(context) {

        layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )

        inflate(context, R.layout.topics_front_view, this)

        title = findViewById(R.id.topics_title)
        recyclerView = findViewById(R.id.topics_view)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // 8 dp gap, converted to pixels, placed to the left of every item after the first.
        val space = dpToPx(context, 8)
        recyclerView.addItemDecoration(Decoration(space))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )

        inflate(context, R.layout.topics_front_view, this)

        title = findViewById(R.id.topics_title)
        recyclerView = findViewById(R.id.topics_view)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val space = dpToPx(context, 8)
        recyclerView.addItemDecoration(Decoration(space))
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )

        inflate(context, R.layout.topics_front_view, this)

        title = findViewById(R.id.topics_title)
        recyclerView = findViewById(R.id.topics_view)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val space = dpToPx(context, 8)
        recyclerView.addItemDecoration(Decoration(space))
    }

    fun setData(content: Content?, position: Int) {
        // Called for errors as well, with null content, and onError then takes back the response
        // count for that failure.
        requestCount--
        responseCount++

        val topic = data.topics[position]
        // The title is reapplied on every callback, so it is already set whichever topic answers
        // first.
        title.text = data.title
        // The first callback creates the adapter with a map holding only its own position, and
        // later callbacks add to it through update. Positions therefore fill in arrival order, not
        // topic order.
        if (adapter == null) {
            adapter = FeaturedTopicsFrontViewAdapter(
                    mutableMapOf(position to Pair(topic, content)),
                    data.featuredTopicsTag,
                    data.seeAllText,
                    topicFollowListener,
                    "front")

            recyclerView.adapter = adapter
        } else {
            adapter?.update(topic, content, position)
        }
    }

    private fun onError() {
        responseCount--

        if (requestCount == 0 && responseCount == 0) {
            // Both counters are zero only after every callback has arrived and every one was a
            // failure. With 3 topics and 1 success, responseCount ends at 1 and the view keeps its
            // height.
            layoutParams.height = 0
            requestLayout()
        }
    }

    fun requestFeaturedContent(data: SectionNewsListViewModel.NewsListTopicsItem) {
        // The counters are reset before the loads start, so callbacks from this request count
        // against the new totals.
        requestCount = data.topics.size
        responseCount = 0
        requestGeneration++
        adapter = null
        // Clearing the adapter means the next callback builds a fresh one for the new data.
        recyclerView.adapter = null

        this.data = data

        val contentTypes = mutableListOf<Content.ContentType>().apply {
            add(Content.ContentType.TEXT)
        }

        // One load per topic, and the loop index travels with its listener as the position.
        for (i in 0 until data.topics.count()) {
            val topic = data.topics[i]
            loadSuggestedTopicContent(
                    context,
                    topic,
                    ContentRetriever.CachePolicy.UNCACHED,
                    TrendingContentRetrievalListener(
                            this,
                            i))
        }
    }

    private class TrendingContentRetrievalListener(featuredTopicsFrontView: FeaturedTopicsFrontView,
                                                   val position: Int) :
            ContentRetrievalListener<Array<Content>> {

        /**
         * The weak reference keeps a pending load from holding the view in memory. If the view is
         * gone, the result is dropped.
         */
        private val ref = WeakReference(featuredTopicsFrontView)
        /**
         * Captured when the listener is created, which happens after requestFeaturedContent has
         * already incremented the generation.
         */
        private val generation = featuredTopicsFrontView.requestGeneration

        override fun onResponse(data: Array<Content>) {
            // An empty result is passed on as null content and counts as a response, not a
            // failure, so it never collapses the view.
            val content = if (data.isEmpty()) null else data[0]
            val ref = ref.get()?.takeIf { it.requestGeneration == generation }
            ref?.setData(content, position)
        }

        override fun onError(e: Exception) {
            val ref = ref.get()?.takeIf { it.requestGeneration == generation }
            // Calling setData first and then onError leaves a failure with requestCount lowered
            // and responseCount unchanged overall.
            ref?.setData(null, position)
            ref?.onError()
        }
    }

    private inner class Decoration constructor(private val leftSpace: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
        ) {
            // Leaves no gap before the first item or before any NoData holder.
            if (parent.getChildAdapterPosition(view) > 0 && parent.getChildViewHolder(view) !is FeaturedTopicsFrontViewAdapter.NoData) {
                outRect.left = leftSpace
            }
        }
    }
}
