/*
 * Runs a widget refresh as a WorkManager job: the widget id and section name come from the input
 * data, a FeedPreloader downloads that section, and its listener callbacks complete the future
 * this worker returns. Subclasses supply the widget provider class, which is passed to
 * notifyWidget after a successful download.
 */
package com.alravik.android.news.features.widget

import android.content.Context
import android.util.Log
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture

abstract class WidgetWorker(val context: Context, params: WorkerParameters) :
    ListenableWorker(context, params) {

    /**
     * Defaults to 0 when the input data carries no widget id.
     */
    private val appWidgetId = params.inputData.getInt( "WIDGET_ID_PARAMETER", 0 )
    private val sectionName = params.inputData.getString( "WIDGET_SECTION_NAME_PARAMETER" )

    protected abstract fun getWidgetProviderClass(): Class<*>

    override fun startWork(): ListenableFuture<Result> {
        // The future stays pending until a listener callback sets it; a failure with an exception
        // completes it exceptionally, while one without becomes Result.failure().
        return CallbackToFutureAdapter.getFuture { completer ->
            val listener = object : FeedPreloaderListener {
                override fun downloadComplete(widgetId: Int, sectionName: String) {
                    Log.d(
                        "WidgetWorker",
                        "worker finished, widgetId=$widgetId, sectionName=$sectionName"
                    )
                    notifyWidget(widgetId, applicationContext, getWidgetProviderClass())
                    completer.set( Result.success() )
                }
                override fun downloadFailed(widgetId: Int, sectionName: String, e: Exception?) {
                    Log.d(
                        "WidgetWorker",
                        "worker failed, widgetId=$widgetId, sectionName=$sectionName"
                    )
                    if (e != null) {
                        completer.setException(e)
                    } else {
                        completer.set(Result.failure())
                    }
                }
            }
            Log.d("WidgetWorker", "worker started, widgetId=$appWidgetId, sectionName=$sectionName")
            // The preloader is built only when a section name was supplied; an invalid preloader
            // is reported through the same failure callback and is never started.
            if (sectionName != null) {
                val feedPreloader = FeedPreloader(context, appWidgetId, sectionName, listener)
                if (feedPreloader.isValid) {
                    feedPreloader.start()
                } else {
                    listener.downloadFailed(appWidgetId, sectionName, null)
                }
            }
            // CallbackToFutureAdapter uses this returned value as the future's debug tag.
            listener
        }
    }
}
