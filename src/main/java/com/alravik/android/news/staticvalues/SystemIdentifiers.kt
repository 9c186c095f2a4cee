/*
 * Defines notification ids: fixed ids 42 to 47 for particular alerts, ids derived from content ids
 * and shifted to 65,536 or above, and a rotating counter from 500 to 1000 for other notifications.
 */
package com.alravik.android.news.staticvalues

/* ************************************************************************************************
 ************************************************************************************************
 ****************** Fixed notification ids ********************
 * ***********************************************************************************************
 ************************************************************************************************/

const val TOPIC_ALERT_ID = 42
const val MY_TOPICS_MAIN_ALERT_ID = 43
const val MANAGE_TOPICS_ALERT_ID = 44
const val DIGEST_NOTIFICATION_ID = 45
const val MY_TOPICS_ACTION_ALERT_ID = 46
const val LOCAL_NOTIFICATION_ID = 47


/* ************************************************************************************************
 ************************************************************************************************
 ****************** Notification constants ******************
 * ***********************************************************************************************
 ************************************************************************************************/
/* Content ids are wrapped at CONTENT_NOTIFICATION_WRAP and offset by CONTENT_NOTIFICATION_BASE,
   keeping the lower 65,535 ids for the system.
 */
private const val CONTENT_NOTIFICATION_WRAP = 16_777_216
private const val CONTENT_NOTIFICATION_BASE = 65_536

/**
 * Keeps the remainder below 16,777,216 and adds the base, e.g. 16,777,300 gives 84 + 65,536 =
 * 65,620; a non-negative id lands in 65,536 to 16,842,751, so the Int conversion keeps the value.
 */
fun toNotificationId(contentId: Long) = ((contentId % CONTENT_NOTIFICATION_WRAP) + CONTENT_NOTIFICATION_BASE).toInt()
/**
 * Uses the string's hashCode in place of a numeric id, then applies the same wrap and offset as
 * the Long version.
 */
fun toNotificationId(contentId: String) = (contentId.hashCode() % CONTENT_NOTIFICATION_WRAP) + CONTENT_NOTIFICATION_BASE

private const val MISC_NOTIFICATION_ID_MIN = 500
private const val MISC_NOTIFICATION_MAX_ID = 1000
/**
 * Top-level state, so it starts again at 500 in each new process.
 */
private var notificationCount = MISC_NOTIFICATION_ID_MIN

/**
 * Increments before returning, so the first call gives 501; after 1000 the next call gives 500,
 * cycling through 501 values.
 */
fun nextNotificationId(): Int {
	notificationCount = if (MISC_NOTIFICATION_MAX_ID == notificationCount) MISC_NOTIFICATION_ID_MIN
	else notificationCount + 1
	return notificationCount
}
