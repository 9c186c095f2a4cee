/*
 * Binds a caught-up item to a FrontCaughtUpView row, either collapsing it or showing the count and
 * reporting analytics. An impression is sent on every non-collapsed bind. The in-view event fires
 * once per item, because the viewed flag is set on first sight and lives on the item, not the
 * recycled holder. The click listener is replaced on each bind and reads the bound item's count to
 * pick the tap event before handing off to the fragment's listener.
 */
package com.alravik.android.news.features.base.news.modules.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.feature.foryou.catchup.ui.FrontCaughtUpView
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.base.news.SectionNewsListViewModel

class CaughtUpViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The cast throws if the row view is not a FrontCaughtUpView.
     */
    val caughtUpView = itemView as FrontCaughtUpView
    fun bind(
        data: SectionNewsListViewModel.CaughtUpItem,
        sectionNewsListClickListener: SectionNewsListFragment.SectionNewsListClickListener
    ) {
        // A count of -1 collapses the module
        if (data.caughtUpCount == -1) {
            caughtUpView.collapse()
        } else {
            AnalyticsUtility.gaModuleImpression(
                itemView.context,
                "caughtUpModule"
            )
            caughtUpView.updateCatchUpCount(data.caughtUpCount)
            if (!data.viewed) {
                data.viewed = true
                // A count of 0 is reported as readagain and any other non-collapsed count as
                // unread.
                if (data.caughtUpCount == 0) {
                    AnalyticsUtility.trackGenericEvent(
                        "module|caughtup|inview|readagain",
                        caughtUpView.context
                    )
                } else {
                    AnalyticsUtility.trackGenericEvent(
                        "module|caughtup|inview|unread",
                        caughtUpView.context
                    )
                }
            }
        }
        caughtUpView.setListener(View.OnClickListener {
            AnalyticsUtility.gaCatchUpModule(itemView.context)
            // A collapsed module (-1) still forwards the click but sends no tap event; a count of
            // 0 or below counts as readagain.
            if (data.caughtUpCount != -1) {
                if (data.caughtUpCount > 0) {
                    AnalyticsUtility.trackGenericEvent(
                        "module|caughtup|tap|unread", caughtUpView.context)
                } else {
                    AnalyticsUtility.trackGenericEvent(
                        "module|caughtup|tap|readagain", caughtUpView.context)
                }
            }
            sectionNewsListClickListener.onCaughtUpViewClicked()
        })
    }
}
