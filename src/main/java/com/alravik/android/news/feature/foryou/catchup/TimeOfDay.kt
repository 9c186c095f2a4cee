/*
 * Splits the day into three contiguous buckets, each tied to a background drawable and a greeting
 * string. Each bucket starts where the previous one ends: Morning covers 0–11, Afternoon 12–16 and
 * Evening 17–23.
 */
package com.alravik.android.news.feature.foryou.catchup

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.alravik.android.news.feature.forYou.catchUp.R

enum class TimeOfDay(
    @DrawableRes
    val backgroundRes: Int,
    @StringRes
    val greetingRes: Int,
    val startHour: Int,
    val endHour: Int
) {
    Morning(
        R.drawable.bg_caught_up_morning,
        R.string.caught_up_greeting_morning,
        0,
        12
    ),
    Afternoon(
        R.drawable.bg_caught_up_afternoon,
        R.string.caught_up_greeting_afternoon,
        Morning.endHour,
        17
    ),
    Evening(
        R.drawable.bg_caught_up_evening,
        R.string.caught_up_greeting_evening,
        Afternoon.endHour,
        24
    );

    companion object {
        val HOURS_PER_DAY = Evening.endHour

        @Suppress("MagicNumber")
        fun fromHour(hour: Int): TimeOfDay {
            // Kotlin's % keeps the dividend's sign, so a negative remainder is shifted up. For
            // example, -1 gives 23 (Evening) and 25 gives 1 (Morning).
            val remainder = hour % HOURS_PER_DAY
            val validHour = if (remainder < 0) remainder + HOURS_PER_DAY else remainder
            return when {
                // Checks run from the latest start down, so endHour is never read here.
                validHour >= Evening.startHour -> Evening
                validHour >= Afternoon.startHour -> Afternoon
                else -> Morning
            }
        }
    }
}
