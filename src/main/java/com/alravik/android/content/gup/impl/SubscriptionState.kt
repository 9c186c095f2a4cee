package com.alravik.android.content.gup.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.deser.std.StdDeserializer

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(using = SubscriptionStateDeserializerDelegate::class)
interface SubscriptionState {
    /**
     * Non-nullable, so any supplied deserializer must always produce a status.
     */
    val status: SubscriptionStatus

    /**
     * Shared global; it must be set before any JSON holding a SubscriptionState is parsed.
     */
    companion object {
        /**
         * If it changes at runtime, it takes effect immediately for subsequent deserialization.
         */
        var deserializer: StdDeserializer<SubscriptionState>? = null
    }
}
