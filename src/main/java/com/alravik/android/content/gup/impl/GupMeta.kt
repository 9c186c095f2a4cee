/*
 * Holds the numeric status and message from a reply's meta object, both nullable.
 */
package com.alravik.android.content.gup.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class GupMeta (
        var status: Int? = null,
        var message: String? = null
)
