/*
 * Keeps recent push messages as JSON strings in one string set in default shared preferences.
 * getAll parses them and rewrites the set without entries that fail to parse, and save builds on
 * getAll.
 */
package com.alravik.android.news.settings.test_options.notifications_recap

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log

import com.urbanairship.json.JsonValue
import com.urbanairship.push.PushMessage

import kotlin.jvm.JvmStatic

class NotificationsRepository {

	companion object {

		private const val pushMessages = "PUSH_MESSAGE_SET"
		private const val savedMax = 9

		@JvmStatic
		fun save(context: Context, payload: PushMessage) {
			Log.d("PushIntentReceiver", "Saving " + payload.alert)
			// Nine existing plus the new one caps the set at ten; which entries drop out depends
			// on set iteration order, and an identical message merges into one entry.
			val existing = getAll(context).take(savedMax)
			val prefs = PreferenceManager.getDefaultSharedPreferences(context)
			val editor = prefs.edit()
			val json = existing.map { it.toJsonValue().toString() }.toMutableSet()
			json += payload.toJsonValue().toString()
			editor.putStringSet(pushMessages, json)
			editor.apply()
		}

		fun getAll(context: Context): List<PushMessage> {
			val prefs = PreferenceManager.getDefaultSharedPreferences(context)
			val set = prefs.getStringSet(pushMessages, emptySet())
			val valid = mutableListOf<PushMessage>()
			if (set != null) {
				val prune = mutableSetOf<String>()
				set.forEach { jsonValue ->
					try {
						val message = PushMessage.fromJsonValue(JsonValue.parseString(jsonValue))
						prune += jsonValue
						valid += message
					} catch (e: Exception) {
						// Unparseable entries are left out of the pruned set
					}
				}
				// Writes back only when some entries failed to parse, so a clean read leaves
				// preferences untouched.
				if (prune.size != set.size) {
					val editor = prefs.edit()
					editor.putStringSet(pushMessages, prune)
					editor.apply()
				}
			}
			return valid
		}
	}
}
