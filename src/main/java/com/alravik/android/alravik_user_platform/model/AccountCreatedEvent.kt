package com.alravik.android.alravik_user_platform.model

import com.alravik.android.content.gup.entities.BaseEvent

/**
 * Account created event, reported as "native_reg"
 */
class AccountCreatedEvent (userGuid: String) : BaseEvent("native_reg", userGuid)
