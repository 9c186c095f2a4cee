/*
 * Decides whether a day, today by default, is an entertainment catch-up day. It does this by
 * matching the lowercased weekday name against the configured available days.
 */
package com.alravik.android.news.features.caught_up.domain

import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.utils.CalendarDateTimeUtilityKt
import java.util.Calendar
import javax.inject.Inject

class IsACatchUpEntertainmentDayUseCase @Inject constructor(
    private val applicationConfiguration: IApplicationConfiguration,
    private val calendarDateTimeUtilityKt: CalendarDateTimeUtilityKt
) {
    operator fun invoke(calendar: Calendar = Calendar.getInstance()): Boolean {
        // With no catchUpEntertainment configuration the result is false. Only the weekday is
        // lowercased, so a day matches only if its configured entry is also lowercase.
        return applicationConfiguration.catchUpEntertainment?.let { catchUpEntertainment ->
            calendarDateTimeUtilityKt.getDayOfWeek(calendar).lowercase().let { dayOfWeek ->
                catchUpEntertainment.availableDays.contains(dayOfWeek)
            }
        } ?: false
    }
}
