@file:JvmName("WidgetUtils")

package com.alravik.android.news.features.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

/**
 * Shared tag for widget logging across this package.
 */
const val LOG_TAG = "WidgetUtils"

fun notifyWidget(appWidgetId: Int, context: Context, widgetProvider: Class<*>) {
    // An explicit intent to the provider class, so only that receiver gets the custom update
    // action and widget id.
    val intent = Intent(context, widgetProvider).apply {
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        action = "WIDGET_ACTION_UPDATE"
    }

    //Send broadcast intent to any running AppWidget for updating the UI
    context.sendBroadcast(intent)
}
