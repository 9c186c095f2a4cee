package com.alravik.android.news.features.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for "last updated" labels.
 */
public final class FormatParser {
    private FormatParser() {
    }

    /** Formats stored epoch millis as e.g. "Updated 3:05 PM, Mar 4". */
    public static String databaseDateToLastUpdated(long timeInMillis) {
        // Locale.US keeps the month names and AM/PM in English to match the "Updated" prefix. The
        // time shown is in the device's time zone.
        return "Updated " + new SimpleDateFormat("h:mm a, MMM d", Locale.US).format(new Date(timeInMillis));
    }
}
