/*
 * Handles a tap on the "more from" footer by logging an analytics event and then navigating to the
 * currently selected section. Navigation is skipped when no section is selected.
 */
package com.alravik.android.news.features.base.news

import android.content.Context
import com.alravik.android.extensions.unwrap
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.front.modules.yoursections.FrontFooterYS

internal class SstsMoreModuleFooterInteractionListener : FrontFooterYS.InteractionListener {
    override fun onMoreFromTap(context: Context) {
        AnalyticsUtility.gaModuleMoreFrom(context, "yourSections")
        // The lookup uses the application context, while the navigation itself still needs the
        // original context.
        val navModule = Utils.getCurrentlySelectedYourSection(context.getApplicationContext())
        navModule?.let {
            // The unwrapped context must be an ActivityNavigation, otherwise the cast throws.
            val activity = context.unwrap()
            (activity as ActivityNavigation).navigateToSectionFromModule(it)
        }
    }
}
