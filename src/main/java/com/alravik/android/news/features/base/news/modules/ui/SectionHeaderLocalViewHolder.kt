/*
 * Binds the local-news header row, whose LocalFrontRibbon is looked up once and handed to the
 * adapter in the constructor so the adapter can reach it. On each bind it records an impression,
 * picks the ribbon's divider colour from the front id and forwards the ribbon's two click
 * callbacks to the fragment's listener.
 */
package com.alravik.android.news.features.base.news.modules.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.common.ui.view.ModuleDivider
import com.alravik.android.configuration.entities.LocalProperty
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.news.SectionNewsListAdapter
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.base.news.SectionNewsListViewModel
import com.alravik.android.news.features.base.view.LocalFrontRibbon

class SectionHeaderLocalViewHolder(itemView: View, adapter: SectionNewsListAdapter): RecyclerView.ViewHolder(itemView) {
    /**
     * The layout must contain sticky_header_local, since this property is non-null.
     */
    var localFrontRibbon: LocalFrontRibbon = itemView.findViewById(R.id.sticky_header_local)
    init {
        adapter.localFrontRibbon = localFrontRibbon
    }
    fun bind(data: SectionNewsListViewModel.NewsListHeaderItem, sectionNewsListClickListener: SectionNewsListFragment.SectionNewsListClickListener, frontId: String?) {
        AnalyticsUtility.gaModuleImpression(itemView.context, "localnews")
        // String?.equals is null-safe, so a null frontId gives Grey and only exactly "foryou"
        // gives FsMuxBlue.
        val dividerColor = if (frontId.equals("foryou")) ModuleDivider.Color.FsMuxBlue else ModuleDivider.Color.Grey
        localFrontRibbon.setDividerColor(dividerColor)
        localFrontRibbon.setClickListener(object : LocalFrontRibbon.ClickListener {
            override fun onLocationSelected(localProperty: LocalProperty) {
                // The chosen LocalProperty is not passed on; the listener is only told that a
                // selection happened.
                sectionNewsListClickListener.onNestedFrontPublicationSelected()
            }

            override fun onChangePublicationClicked() {
                sectionNewsListClickListener.onNestedFrontEditPublicationsClicked()
            }
        })
    }
}
