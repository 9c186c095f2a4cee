/*
 * Converts ISO-style period strings such as "P1M" into display text or milliseconds.
 */
package com.alravik.android.subscriptions.domain.google

interface PeriodParser {
    fun parsePeriod(period: String?): String?
    fun parsePeriodInMillis(period: String?): Long
}
