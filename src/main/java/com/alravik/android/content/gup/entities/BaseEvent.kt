/*
 * Base for events carrying an eventId and a data map whose only entry is userGuid.
 */
package com.alravik.android.content.gup.entities

abstract class BaseEvent(val eventId: String, userGuid: String) {
    val eventData = mapOf("userGuid" to userGuid)

    companion object {
        const val AccountCreatedEventId = "native_reg"
        const val SubscribedEventId = "native_sub"
    }
}
