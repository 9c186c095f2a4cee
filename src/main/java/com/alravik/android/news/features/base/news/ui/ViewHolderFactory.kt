package com.alravik.android.news.features.base.news.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets several factories be tried in turn, with null or false meaning the id or holder was not
 * handled.
 */
interface ViewHolderFactory<VH : RecyclerView.ViewHolder> {

    /**
     * Creates an instance of the appropriate RecyclerView.ViewHolder based on the [id], which is
     * a value that identifies the type of module or element represented by the news list item.
     */
    fun getViewHolder(parent: ViewGroup, id: Int): VH?

    fun bindViewHolder(viewHolder: VH, position: Int): Boolean
}
