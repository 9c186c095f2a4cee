/*
 * Parses a status reply of meta, error and response parts, with shortcuts that read the nested
 * status and subscription details null-safely.
 */
package com.alravik.android.content.gup.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
open class GupStatus (
        var meta: GupMeta? = null,
        var error: String? = null,
        var response: GupStatusResponse? = null
) {
    val status: Int? get() = meta?.status
    val subscription_details: SubscriptionState? get() = response?.subscription_details
}
