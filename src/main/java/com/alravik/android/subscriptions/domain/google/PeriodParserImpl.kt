/*
 * Parses only strings shaped like "P<digits><W|M|Y>". Anything else, or null, gives 0 or null.
 * Months count as 30 days and years as 365 days.
 */
package com.alravik.android.subscriptions.domain.google

import java.util.regex.Pattern

object PeriodParserImpl : PeriodParser {
    /**
     * Group 1 holds the count and group 2 holds the unit letter.
     */
    private val periodPattern = Pattern.compile("^P(\\d+)([WMY])$")

    override fun parsePeriodInMillis(period: String?): Long {
        if (period == null) return 0

        val matcher = periodPattern.matcher(period)
        if (!matcher.matches()) return 0

        val periodString = matcher.group(2)
        val periodUnitInDays = when (periodString) {
            "D" -> 1
            "W" -> 7
            "M" -> 30
            "Y" -> 365
            else -> 0
        }

        // A digit string too long for Int throws here, is caught, and leaves the count at 0, so
        // the result is 0.
        var periodCount = 0
        try {
            periodCount = matcher.group(1)?.toInt() ?: 0
        } catch (_: Exception) {
        }

        // For example, "P3M" gives 30 × 3 × 86,400,000 = 7,776,000,000 ms.
        return periodUnitInDays * periodCount * 86400000L
    }

    override fun parsePeriod(period: String?): String? {
        if (period == null) return null

        val matcher = periodPattern.matcher(period)
        if (!matcher.matches()) return null

        val periodString = when (matcher.group(2)) {
            "D" -> "Day"
            "W" -> "Week"
            "M" -> "Month"
            "Y" -> "Year"
            else -> null
        }

        return if (periodString != null) {
            val count = matcher.group(1)
            // "P2W" gives "two Weeks" and "P12M" gives "12 Months". For a count of one the word is
            // empty, so both the space and the plural "s" are dropped, and "P1Y" gives "Year".
            val countString = numberWord(count)
            "$countString${if (countString.isEmpty()) "" else " "}$periodString${if (countString.isEmpty()) "" else "s"}"
        } else null
    }

    private fun numberWord(count: String?): String {
        if (count == null) return ""
        return when (count) {
            // A count of one is omitted, so "P1M" reads as "Month"
            "1" -> ""
            "2" -> "two"
            "3" -> "three"
            "4" -> "four"
            "5" -> "five"
            "6" -> "six"
            "7" -> "seven"
            "8" -> "eight"
            "9" -> "nine"
            else -> count
        }
    }
}
