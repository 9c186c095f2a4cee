/*
 * Realm model of one page view, tying a name and its content to a time and a session, with its
 * section hierarchy, tags and whether it was consumed.
 */
package com.alravik.android.euclid_repository.tracking.models

import io.realm.RealmModel
import io.realm.annotations.RealmClass

/**
 * Defines the schema for PageView data model in the
 * realm database.
 */
@RealmClass
open class PageView : RealmModel {
    open var id: String = ""
    open var name: String? = ""
    open var time: Long = 0
    open var session: Long = 0
    open var primaryTagId: String? = null
    open var section: String? = null
    open var subsection: String? = null
    open var topic: String? = null
    open var subtopic: String? = null
    open var contentId: String? = null
    open var contentType: String? = null
    open var originatingSection: String? = null
    open var consumed: Boolean = false
    open var primaryTagName: String? = null

    /**
     * Nullable text fields start as empty strings rather than null, though null can still be
     * assigned later.
     */
    init {
        primaryTagId = ""
        section = ""
        subsection = ""
        topic = ""
        subtopic = ""
        contentId = ""
        contentType = ""
        originatingSection = ""
        primaryTagName = ""
    }
}
