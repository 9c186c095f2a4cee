/*
 * Base RecyclerView adapter whose item count and view types come from an abstract model;
 * subclasses create and bind the view holders. Ad modules are kept in frontAdModules under Int
 * keys. The fragment lifecycle refreshes, resumes, pauses and stops every module through the
 * methods below.
 */
package com.alravik.android.news.features.base.news

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.features.front.modules.ad.FrontAdModule

/**
 * The RecyclerView adapter for a news list, rendering the items of its [NewsListViewModel].
 */
abstract class NewsListAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract val newsListClickListener: NewsListFragment.NewsListClickListener

    var frontAdModules: MutableMap<Int, FrontAdModule> = HashMap()

    abstract val model: NewsListViewModel

    override fun getItemViewType(position: Int): Int {
        // Indexes newsListItems directly, so itemCount from the model must not exceed that list's
        // size.
        return model.newsListItems[position].viewType
    }


    override fun getItemCount(): Int {
        return model.itemCount
    }

    open fun rebuildContent() {
        model.rebuild()
    }

    fun refreshAds() {
        frontAdModules.values.forEach { module ->
            module.refresh()
        }

        // Rebinds every item so the views show the refreshed ads.
        notifyDataSetChanged()
    }

    class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class CollapseViewHolder(context: Context) : RecyclerView.ViewHolder(View(context))

    open fun resumeAds() {
        frontAdModules.values.forEach { module ->
            module.resume()
        }
    }

    open fun pauseAds() {
        frontAdModules.values.forEach { module ->
            module.pause()
        }
    }

    fun stopAds() {
        frontAdModules.values.forEach { module ->
            module.stop()
        }
    }
}
