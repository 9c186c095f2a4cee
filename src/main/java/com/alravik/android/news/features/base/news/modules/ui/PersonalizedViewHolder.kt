/*
 * Builds a fresh PersonalizeContentView on every bind, lets the item's module attach and update
 * it, then places it in the holder's vertical LinearLayout. When the module's config is closeable,
 * the close button removes the item from the adapter's model list and notifies the adapter. It
 * also turns off every app personalized-module config whose title equals the view's displayed
 * title. Otherwise the button is made invisible, which keeps its layout space unlike GONE.
 */
package com.alravik.android.news.features.base.news.modules.ui

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.base.news.SectionNewsListAdapter
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.base.view.PersonalizeContentView
import com.alravik.android.news.features.configuration.ApplicationConfiguration

class PersonalizedViewHolder(itemView: LinearLayout,
                             val adapter: SectionNewsListAdapter) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.orientation = LinearLayout.VERTICAL
    }

    fun bind(data: NewsListViewModel.NewsListPersonalizedContentItem, sectionNewsListClickListener: SectionNewsListFragment.SectionNewsListClickListener) {
        val layout = itemView as LinearLayout
        // Clearing first keeps a recycled row from stacking the previous module's view.
        layout.removeAllViews()
        val personalizeView = PersonalizeContentView(layout.context)

        data.module.setView(personalizeView, sectionNewsListClickListener)
        data.module.update(layout.context)
        AnalyticsUtility.gaModuleImpression(layout.context, data.module.analyticsTag)

        if (data.module.config.closeable) {
            personalizeView.closeButton.setOnClickListener {
                AnalyticsUtility.gaModuleDismiss(layout.context, "personalizedModule" + data.module.analyticsTag)
                AnalyticsUtility.trackGenericEvent("module|" + data.module.analyticsTag + "|x", personalizeView.context)
                // Removing from the model before notifyItemRemoved keeps the adapter's item count
                // consistent with the removal notice; the position is read at tap time, not bind
                // time.
                adapter.model.newsListItems.removeAt(bindingAdapterPosition)
                personalizeView.visibility = View.GONE
                adapter.notifyItemRemoved(bindingAdapterPosition)
                // Disable the config whose title matches this module
                val configs = ApplicationConfiguration.getAppConfig(layout.context).personalizedModuleConfigs
                for (config in configs) {
                    // Matching uses the title text the module put on the view, so all configs
                    // sharing that title are disabled.
                    if (config.title == personalizeView.title.text.toString()) {
                        config.enabled = false
                    }
                }
            }
        } else {
            personalizeView.closeButton.visibility = View.INVISIBLE
        }

        layout.addView(personalizeView)
    }
}
