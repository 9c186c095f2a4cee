/*
 * Ties the shared widget job service to USATodayWidgetProvider through the overridden provider
 * class.
 */
package com.alravik.local.library.news.hutchnews.ui.widget

class WidgetJobService: com.alravik.android.news.features.widget.WidgetJobService()   {
    override fun getWidgetProviderClass(): Class<*> = USATodayWidgetProvider::class.java
}
