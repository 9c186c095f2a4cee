/*
 * Background work whose only action is cancelling the unique work named localNotification, then
 * reporting success so WorkManager does not retry it.
 */
package com.alravik.android.news.features.base.utils

import android.content.Context
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

class LocalNotificationWorker(
	val context: Context,
	workerParams: WorkerParameters)
	: Worker(context, workerParams) {

	override fun doWork(): Result {
		WorkManager.getInstance(context).cancelUniqueWork("localNotification")
		return Result.success()
	}
}
