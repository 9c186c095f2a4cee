package com.alravik.android.euclid_repository.tracking.models

import io.realm.RealmModel
import io.realm.annotations.RealmClass

/**
 * Defines the schema for session data model in the
 * realm database.
 */

@RealmClass
open class Session : RealmModel {
    open var id: Long = 0
    /**
     * start and end are milliseconds from the tracker's clock, and end equals start when a session
     * is created.
     */
    open var start: Long = 0
    open var end: Long = 0
}
