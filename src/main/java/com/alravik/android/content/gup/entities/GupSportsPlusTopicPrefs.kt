/*
 * Per-topic preference record that Jackson builds as GupSportsPlusTopicPrefsImpl. The
 * push-notification settings are plain Ints, and contentTagId is the only member that is both
 * nullable and reassignable.
 */
package com.alravik.android.content.gup.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.alravik.android.content.gup.impl.GupSportsPlusTopicPrefsImpl

@JsonDeserialize(`as` = GupSportsPlusTopicPrefsImpl::class)
interface GupSportsPlusTopicPrefs {
    val acronym: String
    var contentTagId: String?
    val desktopPushNotifications: Int
    val frontId: String
    val league: String
    val mobilePushNotifications: Int
    val name: String
    val teamId: String
}
