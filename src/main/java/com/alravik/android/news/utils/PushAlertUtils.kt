/*
 * Keeps quiet-time settings in local preferences and mirrors each change to the Airship push
 * manager; reads come only from preferences.
 */
package com.alravik.android.news.utils

import android.content.Context

import com.alravik.android.news.features.local_storage.PreferencesManager
import com.urbanairship.UAirship

import java.util.Date

fun setQuietTimeEnabled(context: Context, isChecked: Boolean) {
    PreferencesManager.setQuietTimePref(context, isChecked)
    UAirship.shared { airship ->
        airship.pushManager.isQuietTimeEnabled = isChecked
    }
}

fun isQuietTimeEnabled(context: Context): Boolean {
    return PreferencesManager.getQuietTimePref(context)
}

fun setQuietTime(context: Context, from: Long, to: Long) {
    PreferencesManager.setQuietTimeFromPref(context, from)
    PreferencesManager.setQuietTimeToPref(context, to)
    // Preferences are written at once, while the Airship interval is applied in the callback once
    // the shared instance is available, with both bounds converted from epoch milliseconds to
    // Date.
    UAirship.shared { airship ->
        airship.pushManager.setQuietTimeInterval(Date(from), Date(to))
    }
}

fun getQuietTimeFrom(context: Context): Long {
    return PreferencesManager.getQuietTimeFromPref(context)
}

fun getQuietTimeTo(context: Context): Long {
    return PreferencesManager.getQuietTimeToPref(context)
}
