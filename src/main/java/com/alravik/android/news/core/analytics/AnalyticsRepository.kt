/*
 * Declares a single log operation that takes no arguments and returns nothing.
 */
package com.alravik.android.news.core.analytics

interface AnalyticsRepository {
    fun log()
}
