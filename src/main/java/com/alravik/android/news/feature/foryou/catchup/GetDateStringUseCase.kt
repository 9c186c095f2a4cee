/*
 * Formats today's date from TimeRepository as weekday, month and day, for example "Monday, March
 * 4", always with US names whatever the device locale.
 */
package com.alravik.android.news.feature.foryou.catchup

import com.alravik.android.news.core.time.TimeRepository

import java.text.SimpleDateFormat
import java.util.Locale

import javax.inject.Inject

class GetDateStringUseCase @Inject constructor(
    private val timeRepository: TimeRepository
) {
    private val dateFormat = SimpleDateFormat("EEEE, MMMM d", Locale.US)

    operator fun invoke(): String = dateFormat.format(timeRepository.getToday())
}
