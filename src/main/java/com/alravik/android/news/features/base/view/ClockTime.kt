/*
 * Holds a time of day as hour and minute, and can be built from a Calendar using its 24-hour hour
 * field.
 */
package com.alravik.android.news.features.base.view

import java.util.Calendar

data class ClockTime(val hour: Int, val minute: Int) {
    constructor(calendar: Calendar) :
            this(
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE)
            )
}
