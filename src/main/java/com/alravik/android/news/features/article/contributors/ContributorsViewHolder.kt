/*
 * Outer holder for the contributors block. It shows or hides the title and fills an inner vertical
 * list with the contributors capped to maxSize. A new ContributorsAdapter is built on each bind
 * and given its data before it is attached, so no change notification is needed.
 */
package com.alravik.android.news.features.article.contributors

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.content.news.articles.impl.contentapi.Contributor
import com.alravik.android.news.R
import com.alravik.android.news.features.article.ArticleAdapter.ArticleViewListener
import com.alravik.android.news.features.article.contributors.models.ContributorDisplayOptions
import com.google.android.material.textview.MaterialTextView

class ContributorsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val contributorsTitle = view.findViewById<MaterialTextView>(R.id.article_contributors_title)
    private val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView_contributors)

    /**
     * The layout manager is set once per holder. setHasFixedSize tells the RecyclerView that
     * changes to the adapter's contents don't change its own size.
     */
    init {
        with(recyclerView) {
            layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
        }
    }

    fun bind(contributors: List<Contributor>, articleViewListener: ArticleViewListener?, contributorDisplayOptions: ContributorDisplayOptions) {
        // take returns the whole list when it has fewer than maxSize items.
        val filteredContributors = contributors.take(contributorDisplayOptions.maxSize)
        contributorsTitle.isVisible = contributorDisplayOptions.shouldShowTitle
        setupRecyclerView(filteredContributors, articleViewListener, contributorDisplayOptions)
    }

    private fun setupRecyclerView(
        filteredContributors: List<Contributor>,
        articleViewListener: ArticleViewListener?,
        contributorDisplayOptions: ContributorDisplayOptions
    ) {
        // A new adapter each bind, so nothing carries over from the previous article's
        // contributors.
        val adapter = ContributorsAdapter()
        adapter.setContributors(filteredContributors, contributorDisplayOptions, articleViewListener)
        recyclerView.adapter = adapter
        recyclerView.isVisible = true
    }
}
