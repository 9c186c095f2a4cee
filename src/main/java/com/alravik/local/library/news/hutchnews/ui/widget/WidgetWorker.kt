/*
 * Reuses the shared widget worker unchanged, except that getWidgetProviderClass returns
 * USATodayWidgetProvider, so the parent's work targets that provider.
 */
package com.alravik.local.library.news.hutchnews.ui.widget

import android.content.Context
import androidx.work.WorkerParameters

class WidgetWorker(context: Context, params: WorkerParameters) : com.alravik.android.news.features.widget.WidgetWorker(context, params) {

    override fun getWidgetProviderClass(): Class<*> = USATodayWidgetProvider::class.java
}
