// Stand-in for the ATS SDK kept in the tree under com.selmemex (this object is not in the tree): date
// formatting for its log.
package com.selmemex.ats.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

internal object DateTimeHandler {
    fun calendarToDate(calendar: Calendar, pattern: String): String =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = calendar.timeZone }.format(calendar.time)
}
