/*
 * Provides app-wide singleton analytics objects to Dagger: an AnalyticsGateway wrapping the
 * Firebase Analytics instance for the application context, and a GaAnalyticsEventLogger built
 * without arguments.
 */
package com.alravik.android.news.core.analytics.di

import android.content.Context
import com.alravik.android.news.core.analytics.AnalyticsGateway
import com.alravik.android.news.core.analytics.FirebaseAnalyticsGateway
import com.alravik.android.news.core.analytics.GaAnalyticsEventLogger
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Module
class AnalyticsGatewayModule {

    @Provides
    @Singleton
    fun bindAnalyticsGateway(@ApplicationContext context: Context, dataScope: CoroutineScope): AnalyticsGateway {
        // Passing the application context keeps the Firebase instance from holding onto any
        // activity.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        return FirebaseAnalyticsGateway(firebaseAnalytics)
    }

    private fun analyticsFile(context: Context): File {
        // Locale.US keeps the digits the same on every device locale, and since the stamp stops at
        // milliseconds, two calls in one millisecond get the same file name.
        val currentDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(System.currentTimeMillis())
        return File(context.filesDir, "analytics-" + currentDate + ".txt")
    }

    @Provides
    @Singleton
    fun provideGaAnalyticsEventLogger() = GaAnalyticsEventLogger()
}
