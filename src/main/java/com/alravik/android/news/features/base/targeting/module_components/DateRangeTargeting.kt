/*
 * Decides whether the current moment falls strictly between a start and an end timestamp read from
 * a configuration map. The ISO-like strings are parsed in UTC only when scheduled is called, so
 * malformed values surface there, not in transform.
 */
package com.alravik.android.news.features.base.targeting.module_components

import com.alravik.android.configuration.targeted_config.Schedule
import com.alravik.android.news.features.base.targeting.TransformUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateRangeTargeting() : Schedule.Calendar.DateRange {
    var start: String = "1959-07-09T00:00:00Z"
    var end: String = "4100-07-09T00:00:00Z"

    override fun scheduled(): Boolean {
        return try {
            // The check is skipped only when both strings are empty. If just one is empty, parsing
            // it throws and the catch returns false.
            if (!(start.isEmpty() && end.isEmpty())) {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                // "T" and "Z" become spaces so the value fits the pattern; the trailing space is
                // left unparsed and the time is read in UTC.
                val dateStart = sdf.parse(start.replace("T", " ").replace("Z", " "))
                val dateEnd = sdf.parse(end.replace("T", " ").replace("Z", " "))
                val now = Date()
                // Both bounds are exclusive, so a moment exactly equal to start or end is not
                // scheduled.
                now.after(dateStart) && now.before(dateEnd)
            } else true
        } catch (_: Exception) {
            // Any parse or null failure means not scheduled.
            return false
        }
    }

    override fun transform(input: Map<String, *>): DateRangeTargeting {
        TransformUtil.transform({ data: Map<String, Any?> ->
            if (data.containsKey("start"))
                start = data["start"] as String
            if (data.containsKey("end"))
                end = data["end"] as String
        }, input, this::class.java.simpleName)
        return this
    }
}
