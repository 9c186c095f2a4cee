/*
 * Wraps a SavedArticlesModule as a RecyclerView row, using the module itself as the holder's view.
 */
package com.alravik.android.news.features.base.news.modules.ui

import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.features.saved.SavedArticlesModule

class SavedArticlesViewHolder(var savedArticlesModule: SavedArticlesModule) : RecyclerView.ViewHolder(savedArticlesModule) {
}
