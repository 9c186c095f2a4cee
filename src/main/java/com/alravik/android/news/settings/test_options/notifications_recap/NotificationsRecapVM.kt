/*
 * Holds the stored push messages, each wrapped for display, plus the one picked for the detail
 * view. onCreate must run with a non-null context before a click can select anything.
 */
package com.alravik.android.news.settings.test_options.notifications_recap

import android.content.Context

import androidx.lifecycle.ViewModel

import com.alravik.android.news.settings.R
import com.urbanairship.push.PushMessage

class NotificationsRecapVM : ViewModel() {
	var notifications = emptyList<PushMessageDecorator>()
	var details: PushMessageDecorator? = null

	/**
	 * Records the message at position for the detail screen and returns the navigation action to
	 * follow; an out-of-range position throws.
	 */
	fun viewPushMessageClicked(position: Int): Int {
		details = notifications[position]
		return R.id.action_notificationListFragment_to_notificationsDetailFragment
	}

	fun onCreate(context: Context?) {
		context?.let {
			notifications = NotificationsRepository.getAll(it)
				.map { pushPayload -> PushMessageDecorator(pushPayload) }
		}
	}

	data class PushMessageDecorator(val pushMessage: PushMessage) {
		enum class ViewTypes { HEADLINE, JSON }
		fun size(): Int = 2
		fun headline(): String = pushMessage.alert ?: "**EMPTY ALERT HEADLINE**"
		fun json(): String = pushMessage.toJsonValue().toString()
		/**
		 * Position 0 gives HEADLINE (ordinal 0) and any other gives JSON (ordinal 1), matching the
		 * two rows of size().
		 */
		fun getItemViewType(position: Int): Int {
			return when (position) {
				0 -> ViewTypes.HEADLINE
				else -> ViewTypes.JSON
			}.ordinal
		}
	}
}
