package com.alravik.android.utils

/**
 * This interface represents a reporting service.
 */
interface ReportingService {
    fun log(message: String)
    fun record(exception: Exception)
}
