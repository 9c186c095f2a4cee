/*
 * Holds a time-of-day setting in a Calendar, stored as epoch milliseconds through
 * PreferencesSynchKeeper under key. load should run first, filling value from storage or from the
 * parsed default. Each setter then persists the new millis and refreshes summary as "h:mm a" text
 * in the US locale.
 */
package com.alravik.android.news.features.settings

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper

import java.text.SimpleDateFormat

@JsonIgnoreProperties(ignoreUnknown = true)
class TimePreference() : Preference() {
	var dialogTitle: kotlin.String? = null
	var defaultValue: kotlin.String? = null
	override val typeId: PrefType = PrefType.TIME_PREFERENCE
	/**
	 * Starts as the current moment until load or a setter replaces it.
	 */
	var value = java.util.Calendar.getInstance()
	private val DATE_FORMAT: kotlin.String = "h:mm a"

	private val FORMATTER: SimpleDateFormat = SimpleDateFormat(DATE_FORMAT, java.util.Locale.US)

	constructor(id: kotlin.String?, title: kotlin.String?, key: kotlin.String?, requireSubscription: kotlin.Boolean?) : this() {
		init(id, title, key, null, requireSubscription)
	}

	override fun load(context: android.content.Context, config: com.alravik.android.configuration.IApplicationConfiguration) {
		val defaultTime: kotlin.Long = getDefaultTime(defaultValue)
		val interval: kotlin.Long = PreferencesSynchKeeper.getLongPreference(context, key, defaultTime)
		value.setTimeInMillis(interval)
		setSummaryTime()
	}

	fun setValue(context: android.content.Context, hour: kotlin.Int, min: kotlin.Int) {
		// Writes and refreshes only when hour or minute differs, so setting 7:30 over 7:30 stores
		// nothing; seconds and the date part are kept as they are.
		if (value.get(java.util.Calendar.HOUR_OF_DAY) != hour || value.get(java.util.Calendar.MINUTE) != min) {
			value.set(java.util.Calendar.HOUR_OF_DAY, hour)
			value.set(java.util.Calendar.MINUTE, min)
			PreferencesSynchKeeper.setLongPreference(context, key, value.getTimeInMillis())
			setSummaryTime()
		}
	}

	/**
	 * Unlike the hour/minute setter, this one always persists, even when the time is unchanged.
	 */
	fun setValue(context: android.content.Context, date: java.util.Date) {
		value.setTime(date)
		PreferencesSynchKeeper.setLongPreference(context, key, value.getTimeInMillis())
		setSummaryTime()
	}

	/**
	 * Text such as "7:30 AM" parses to that time on the epoch date, so the default carries only
	 * the time of day; null or unparsable text falls back to now.
	 */
	private fun getDefaultTime(timeString: kotlin.String?): kotlin.Long {
		return if (timeString == null) {
			java.util.Calendar.getInstance().getTimeInMillis()
		} else try {
			val defaultTime: java.util.Date? = FORMATTER.parse(timeString)
			if (defaultTime != null) {
				defaultTime.getTime()
			} else {
				java.util.Calendar.getInstance().getTimeInMillis()
			}
		} catch (e: java.lang.Exception) {
			java.util.Calendar.getInstance().getTimeInMillis()
		}
	}

	private fun setSummaryTime() {
		summary = FORMATTER.format(value.getTime())
	}
}
