package com.alravik.android.news.features.base.news.modules.ui

import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.news.SectionNewsListAdapter
import com.alravik.android.news.features.front.modules.ScoresModule

/**
 * The scores module is built once per holder in init, so bind only records the impression.
 */
class ScoresViewHolder(context: Context, adapter: SectionNewsListAdapter) : RecyclerView.ViewHolder(FrameLayout(context)) {
    private val scoresFrame = itemView as FrameLayout
    fun bind() {
        AnalyticsUtility.gaModuleImpression(itemView.context, "scoresModule")
    }

    init {
        // A null front config passes a null league to the module.
        val scoresModule = ScoresModule(adapter.model.frontConfig?.scoresLeague, scoresFrame.context, adapter.newsListClickListener)
        scoresFrame.addView(scoresModule.getView(scoresFrame))
    }
}
