/*
 * Maps a Calendar's day of week to its English name, defaulting to the current time.
 */
package com.alravik.android.utils

import java.util.Calendar

object CalendarDateTimeUtilityKt {
  val days = listOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")

  fun getDayOfWeek(calendar: Calendar = Calendar.getInstance()): String{
    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); for example Monday, 2, becomes index 1.
    val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1

    return if(dayOfWeek < 0 || dayOfWeek >= days.size) {
      ""
    } else{
      days[dayOfWeek]
    }
  }
}
