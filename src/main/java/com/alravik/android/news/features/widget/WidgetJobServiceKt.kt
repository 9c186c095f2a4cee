/*
 * Schedules, triggers and cancels widget refresh work through WorkManager. Periodic work is unique
 * work named by the widget id as a string, so cancelWidgetWorker finds it by that same name.
 * One-off updates are plain enqueues that carry no such name. Each request carries the widget id
 * and section name as input data under fixed keys, which the worker must read with the same keys.
 * Two more helpers reach the platform JobScheduler: one cancels the job whose id equals the widget
 * id, and the other lists all pending jobs.
 */
@file:JvmName("WidgetJobServiceKt")

package com.alravik.android.news.features.widget

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import android.util.Log

import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import java.util.concurrent.TimeUnit

/**
 * With KEEP, if periodic work for this widget id already exists, the new request and its updateMS
 * are ignored until that work is cancelled.
 */
fun scheduleWidgetWorker(context: Context, widgetWorkerClass: Class<out WidgetWorker>, appWidgetId: Int, sectionName: String, updateMS: Int) {
    val inputDataBuilder = Data.Builder().apply {
        putInt("WIDGET_ID_PARAMETER", appWidgetId)
        putString("WIDGET_SECTION_NAME_PARAMETER", sectionName)
    }

    Log.d("WidgetWorker", "Scheduled worker for widget $appWidgetId, section $sectionName")

    // updateMS is taken as milliseconds, for example 1800000 repeats every 30 minutes, and
    // WorkManager raises intervals below its minimum periodic interval.
    val workRequest = PeriodicWorkRequest.Builder(widgetWorkerClass, updateMS.toLong(), TimeUnit.MILLISECONDS)
            .setInputData(inputDataBuilder.build())
            .build()

    WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(appWidgetId.toString(), ExistingPeriodicWorkPolicy.KEEP, workRequest)
}

fun updateOnce(context: Context, widgetWorkerClass: Class<out WidgetWorker>, appWidgetId: Int, sectionName: String) {
    val inputDataBuilder = Data.Builder().apply {
        putInt("WIDGET_ID_PARAMETER", appWidgetId)
        putString("WIDGET_SECTION_NAME_PARAMETER", sectionName)
    }

    // Not unique, so repeated calls queue separate runs.
    val workRequest = OneTimeWorkRequest.Builder(widgetWorkerClass)
            .setInputData(inputDataBuilder.build())
            .build()

    WorkManager.getInstance(context)
            .enqueue(workRequest)

    Log.d("WidgetWorker", "Immediate update for widget $appWidgetId, section $sectionName")
}

/**
 * Cancels only the periodic unique work and leaves one-off requests from updateOnce untouched.
 */
fun cancelWidgetWorker(context: Context, appWidgetId: Int) {
    Log.d("WidgetWorker", "Cancel worker for widget $appWidgetId")
    WorkManager.getInstance(context).cancelUniqueWork(appWidgetId.toString())
}


//////////////////////////////////////////////////////////////
// Old JobScheduler-based logic                             //
//////////////////////////////////////////////////////////////
fun cancelOldWidgetJob(context: Context, appWidgetId: Int) {
    (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?)?.cancel(appWidgetId)
}

/**
 * Returns null when the JobScheduler service is unavailable; the list holds every pending job of
 * the app, not only widget jobs.
 */
fun getOldScheduledWidgetJobs(context: Context): List<JobInfo>? {
    return (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?)?.allPendingJobs
}
