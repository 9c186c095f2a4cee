/*
 * Read-only content preference; Jackson builds ContentPrefsImpl whenever this interface is the
 * target type.
 */
package com.alravik.android.content.gup.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.alravik.android.content.gup.impl.ContentPrefsImpl

@JsonDeserialize(`as` = ContentPrefsImpl::class)
interface ContentPrefs {
    val displayName: String
    val id: String
    val type: String
}
