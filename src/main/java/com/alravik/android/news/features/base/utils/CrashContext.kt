/*
 * Forwards breadcrumb messages and caught exceptions to Firebase Crashlytics, with a crosswords
 * helper that logs context before recording.
 */
package com.alravik.android.news.features.base.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashContext {
	const val tag: String = " Extra Context: "

	@JvmStatic
	fun log (message: String) = FirebaseCrashlytics.getInstance().log("$tag $message")
	@JvmStatic
	fun record (exception: Exception) = FirebaseCrashlytics.getInstance().recordException(exception)

	@JvmStatic
	fun recordCrosswordsNonFatalErorr (exception: ClassNotFoundException) {
		log("Crosswords activity not found, is Crosswords configured for this flavor?")
		record(exception)
	}
}
