/*
 * Handles the header actions: a manage tap logs analytics and opens the section-management screen,
 * while a section selection is passed to the click listener.
 */
package com.alravik.android.news.features.base.news

import android.content.Context
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.front.modules.yoursections.FrontHeaderYS
import com.alravik.android.news.features.yoursections.ActivityManageSections

internal class SstsMoreModuleHeaderInteractionListener(private val sectionNewsListClickListener: SectionNewsListFragment.SectionNewsListClickListener) : FrontHeaderYS.InteractionListener {
    override fun onManageTap(context: Context) {
        AnalyticsUtility.gaModuleSectionManage(context, "yourSections")
        // This starts the activity from the given context, so that context must be able to launch
        // activities.
        context.startActivity(ActivityManageSections.getIntent(context))
    }

    /**
     * Only forwards the event and does no analytics logging, unlike onManageTap.
     */
    override fun onSectionSelected() {
        sectionNewsListClickListener.onNestedFrontYourSectionSelected()
    }
}
