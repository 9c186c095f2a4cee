/*
 * Wraps a ModuleHeaderView in a RecyclerView view holder, and binding a header item copies the
 * item's label into the header title.
 */
package com.alravik.android.news.features.base.news.ui

import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.common.ui.view.ModuleDivider
import com.alravik.android.common.ui.view.ModuleHeaderView
import com.alravik.android.news.features.base.news.SectionNewsListViewModel

class ModuleHeaderViewHolder constructor(val header: ModuleHeaderView) :
    RecyclerView.ViewHolder(header) {
    fun bindHeaderItem(item: SectionNewsListViewModel.NewsListHeaderItem) {
        header.setTitle(item.label)
        // The color is set on every bind, so a recycled header shows the blue divider whatever it
        // showed before.
        header.setDividerColor(ModuleDivider.Color.Blue)
    }
}
