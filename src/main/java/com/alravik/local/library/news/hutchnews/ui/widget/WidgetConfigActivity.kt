package com.alravik.local.library.news.hutchnews.ui.widget

import com.alravik.android.news.features.widget.USATWidgetConfigActivity

/**
 * The widget's configuration screen (the provider info's android:configure): picks the section and
 * update interval of a new widget, then updates this app's widget provider.
 */
class WidgetConfigActivity : USATWidgetConfigActivity() {

    /**
     * This package's provider, not the shared one with the same simple name.
     */
    override fun getWidgetProviderClass(): Class<*> = USATodayWidgetProvider::class.java
}
