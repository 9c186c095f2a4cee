/*
 * Reads the 0–23 hour from the repository's Calendar and lets TimeOfDay.fromHour pick the matching
 * time-of-day bucket.
 */
package com.alravik.android.news.feature.foryou.catchup

import com.alravik.android.news.core.time.TimeRepository

import java.util.Calendar

import javax.inject.Inject

class GetTimeOfDayUseCase @Inject constructor(
    private val timeRepository: TimeRepository
) {
    operator fun invoke(): TimeOfDay {
        val hour = timeRepository.getCalendar().get(Calendar.HOUR_OF_DAY)
        return TimeOfDay.fromHour(hour)
    }
}
