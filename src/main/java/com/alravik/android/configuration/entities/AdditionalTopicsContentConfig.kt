/*
 * Read-only topics configuration contract; Jackson builds it from JSON as
 * AdditionalTopicsContentConfigImpl.
 */
package com.alravik.android.configuration.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonDeserialize(`as` = AdditionalTopicsContentConfigImpl::class)
interface AdditionalTopicsContentConfig {
    val enabled: Boolean
    val topics: List<SuggestedTopic>
}
