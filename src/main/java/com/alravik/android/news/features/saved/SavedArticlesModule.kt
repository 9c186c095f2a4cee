/*
 * A compact block of saved articles shown inside another screen, with a "view all" link that opens
 * the full saved list. It loads its content during construction: init calls loadContent, which
 * requests the saved ids newest first, and SavedArticlesContentLoader passes the result to
 * updateData. updateData wraps the content in a SavedArticlesModuleAdapter together with
 * frontAdapter and itemCount, so changes to those two fields take effect only on the next load.
 */
package com.alravik.android.news.features.saved

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.common.ui.view.ModuleDivider
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.loadContentsList
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.extensions.unwrap
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.SectionNewsListAdapter
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.front.ActivityNavigation

class SavedArticlesModule : LinearLayout {

    /**
     * Notified after every updateData. It is still null during the load started from init unless
     * it is set before the response arrives.
     */
    var frontAdapter: SectionNewsListAdapter? = null
    private var savedArticlesModuleAdapter: SavedArticlesModuleAdapter? = null
    /**
     * Passed to each new SavedArticlesModuleAdapter.
     */
    var itemCount = 5

    private lateinit var divider: ModuleDivider

    private lateinit var recyclerView: RecyclerView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs on every constructor, so each new module starts a load at once.
     */
    init {
        inflate(this.context, R.layout.saved_articles_module, this)
        layoutParams = MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)

        divider = findViewById(R.id.divider)
        divider.color = ModuleDivider.Color.FsMuxBlue

        recyclerView = findViewById(R.id.savedArticlesRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // The cast throws if the unwrapped context is not an ActivityNavigation.
        findViewById<TextView>(R.id.view_all).setOnClickListener {
            (context.unwrap() as ActivityNavigation).navigateToSavedArticles()
        }

        loadContent()
    }

    fun loadContent() {
        if (SavedContent.getSavedArticles().size() > 0) {
            val savedIds = SavedContent.getSavedArticles().getSavedArticlesIds()
            val storeIdsNewestFirst = savedIds.toList().asReversed()
            loadContentsList(ApiEnvironmentManager.isProduction(context),
                    storeIdsNewestFirst,
                    listener = SavedArticlesModule.SavedArticlesContentLoader(this))
        } else {
            // With nothing saved, the whole module is hidden. An empty fetch result reaching
            // updateData only hides the list, not the module.
            updateData(arrayOf())
            visibility = View.GONE
        }
    }

    fun updateData(contents: Array<Content>) {
        if (context != null) {
            // A non-empty result makes the module visible again, even if it was hidden when
            // nothing was saved.
            if (contents.isNotEmpty()) {
                visibility = View.VISIBLE
                savedArticlesModuleAdapter = SavedArticlesModuleAdapter(
                        ArrayList(contents.toList()),
                        frontAdapter,
                        itemCount
                )
                recyclerView.visibility = View.VISIBLE
            } else {
                savedArticlesModuleAdapter = null
                recyclerView.visibility = View.INVISIBLE
            }
        }
        // Assigned either way, so an empty result detaches the old adapter.
        recyclerView.adapter = savedArticlesModuleAdapter
        frontAdapter?.notifyDataSetChanged()
    }

    /**
     * Hands the loaded list to the module's updateData. Errors are only logged, so the module
     * keeps its previous state.
     */
    class SavedArticlesContentLoader(
            val savedArticlesFragment: SavedArticlesModule) :
            ContentRetrievalListener<List<Content>> {

        override fun onResponse(data: List<Content>) {
            savedArticlesFragment.updateData(data.toTypedArray())
        }

        override fun onError(e: Exception) {
            Log.d("ContentApi", "savedArticles error")
        }
    }

}
