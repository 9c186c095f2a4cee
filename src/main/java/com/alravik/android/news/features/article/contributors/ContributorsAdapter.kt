/*
 * Adapter for the inner contributor list, holding the contributors, display options and listener
 * given by setContributors. Each position is bound to a ContributorViewHolder with the same shared
 * options. setContributors must run before any bind, because the options are lateinit.
 */
package com.alravik.android.news.features.article.contributors

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.content.news.articles.impl.contentapi.Contributor
import com.alravik.android.news.databinding.ArticleBylineContributorItemBinding
import com.alravik.android.news.features.article.ArticleAdapter.ArticleViewListener
import com.alravik.android.news.features.article.contributors.models.ContributorDisplayOptions

class ContributorsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var contributors: List<Contributor> = emptyList()
    private var articleViewListener: ArticleViewListener? = null
    /**
     * Reading this before setContributors throws UninitializedPropertyAccessException.
     */
    private lateinit var contributorDisplayOptions: ContributorDisplayOptions

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ContributorViewHolder(
            ArticleBylineContributorItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun getItemCount(): Int = contributors.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contributor = contributors[position]
        // onCreateViewHolder only creates ContributorViewHolder, so this check passes for every
        // holder this adapter makes.
        if (holder is ContributorViewHolder) {
            holder.bind(contributor, contributorDisplayOptions, articleViewListener)
        }
    }

    /**
     * Replaces the data without notifying observers, so callers set it before attaching the
     * adapter, as ContributorsViewHolder does.
     */
    fun setContributors(
        contributors: List<Contributor>,
        contributorDisplayOptions: ContributorDisplayOptions,
        articleViewListener: ArticleViewListener?
    ) {
        this.contributors = contributors
        this.contributorDisplayOptions = contributorDisplayOptions
        this.articleViewListener = articleViewListener
    }
}
