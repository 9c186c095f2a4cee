/*
 * Realm model of per-session counters: swipes, a time value and whether the follow-topic prompt
 * was shown.
 */
package com.alravik.android.euclid_repository.tracking.models

import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class PerSessionTracking : RealmModel {
    open var session: Long = 0
    open var swipeCount: Long = 0
    open var time: Long = 0
    open var followTopicPromptDisplayed = false
}
