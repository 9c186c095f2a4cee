/*
 * Supplies the current time through injection as epoch milliseconds, a Date and a default-locale
 * Calendar, reading the clock anew on each call.
 */
package com.alravik.android.news.core.time

import java.util.Calendar
import java.util.Date

import javax.inject.Inject

class TimeRepository @Inject constructor() {
    fun getUnixTime(): Long {
        return System.currentTimeMillis()
    }
    fun getToday(): Date{
        return Date()
    }
    fun getCalendar(): Calendar {
        return Calendar.getInstance()
    }
}
