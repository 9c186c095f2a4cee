/*
 * Declares an interface with no members of its own.
 */
package com.alravik.android.news.core.analytics

interface AnalyticsDelegate {
}
