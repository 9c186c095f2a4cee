/*
 * Implements ViewHolderFactory for no view types: getViewHolder returns null and bindViewHolder
 * returns false, so ModuleViewHolderFactory moves on to its own module cases.
 */
package com.alravik.android.news.features.base.news.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject

class ContentViewHolderFactory @Inject constructor() :
    ViewHolderFactory<RecyclerView.ViewHolder> {
    override fun getViewHolder(parent: ViewGroup, id: Int): RecyclerView.ViewHolder? {
        return null
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int): Boolean {
        return false
    }
}
