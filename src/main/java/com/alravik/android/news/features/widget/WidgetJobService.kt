package com.alravik.android.news.features.widget

import android.app.job.JobParameters
import android.app.job.JobService
import android.appwidget.AppWidgetManager
import android.util.Log

abstract class WidgetJobService : JobService() {
    override fun onStartJob(params: JobParameters): Boolean {
        // A missing widget id reads as 0, which is still passed on to the cancel and update below.
        val appWidgetId: Int = params.extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
        Log.d("WidgetJobService", "onStartJob, id=$appWidgetId")

        // Cleanup - Cancel any job that is associated with this ID from the old system
        cancelOldWidgetJob(applicationContext, appWidgetId)

        // Kick off an immediate update of the widget
        Log.v(LOG_TAG, "onUpdate() old widget job cancelled")
        notifyWidget(appWidgetId, applicationContext, getWidgetProviderClass())

        // The update is only a broadcast, so the job is finished on return and needs no wakelock.
        return false  // return false because our work is already done
    }

    protected abstract fun getWidgetProviderClass(): Class<*>

    /**
     * Returning true asks the scheduler to reschedule if the job is stopped early.
     */
    override fun onStopJob(params: JobParameters): Boolean {
        // We need no special cleanup.
        return true
    }
}
