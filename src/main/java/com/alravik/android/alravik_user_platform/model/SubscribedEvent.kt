package com.alravik.android.alravik_user_platform.model

import com.alravik.android.content.gup.entities.BaseEvent

/**
 * Subscribed event, reported as "native_sub"
 */
class SubscribedEvent (userGuid: String) : BaseEvent("native_sub", userGuid)
