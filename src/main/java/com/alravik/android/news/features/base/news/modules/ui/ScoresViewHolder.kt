/*
 * Hosts a ScoresModule in a FrameLayout row that is built once in the holder's constructor; bind
 * only records a module impression.
 */
package com.alravik.android.news.features.base.news.modules.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.news.SectionNewsListAdapter
import com.alravik.android.news.features.front.modules.ScoresModule

class ScoresViewHolder(context: Context, adapter: SectionNewsListAdapter) : RecyclerView.ViewHolder(FrameLayout(context)) {
    private val scoresFrame = itemView as FrameLayout
    fun bind() {
        AnalyticsUtility.gaModuleImpression(itemView.context, "scoresModule")
    }

    init {
        // Each holder creates its own ScoresModule, passing a null league when the adapter has no
        // front config; rebinding never rebuilds it.
        val scoresModule = ScoresModule(adapter.model.frontConfig?.scoresLeague, scoresFrame.context, adapter.newsListClickListener)
        // Width fills the list while height wraps the card, as the weather module's holder does.
        scoresFrame.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        scoresFrame.addView(scoresModule.getView(scoresFrame))
    }
}
