package com.alravik.local.library.news.hutchnews.ui.widget

/**
 * This app's home-screen widget: the shared provider, with this app's own job service and worker
 * doing its periodic updates.
 */
class USATodayWidgetProvider : com.alravik.android.news.features.widget.USATodayWidgetProvider() {

    /**
     * This subclass, not the shared base of the same simple name, so the base's updates target
     * this app's widgets.
     */
    override fun getWidgetProviderClass(): Class<*> = USATodayWidgetProvider::class.java

    /**
     * The unqualified WidgetWorker here is this package's class.
     */
    override fun getWidgetWorkerClass(): Class<out com.alravik.android.news.features.widget.WidgetWorker> =
        WidgetWorker::class.java
}
