/*
 * Value-equal pair of a front's string id and its analytics tag.
 */
package com.alravik.android.news.core.entities.content.fronts

data class Front(
    val id: String,
    val analyticsTag: String
)
