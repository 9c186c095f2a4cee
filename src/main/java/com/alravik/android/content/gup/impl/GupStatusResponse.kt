/*
 * Response part of a status reply; each field stays null when its key is missing.
 */
package com.alravik.android.content.gup.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
open class GupStatusResponse (
        var subscription_details: SubscriptionState? = null,
        var gup_lsid: String? = null
)
