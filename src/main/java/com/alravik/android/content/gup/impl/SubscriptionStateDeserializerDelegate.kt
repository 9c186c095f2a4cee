/*
 * Forwards each SubscriptionState deserialization to whatever deserializer is stored in the
 * interface's companion at call time, failing with IOException when none is set.
 */
package com.alravik.android.content.gup.impl

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.deser.std.StdDeserializer

import java.io.IOException

/**
 * Delegating deserializer for [SubscriptionState] that allows a custom runtime-provided delegate to be set.
 */
internal class SubscriptionStateDeserializerDelegate(vc: Class<*>?) : StdDeserializer<SubscriptionState>(vc) {
    constructor() : this(null)

    @Throws(IOException::class, JsonProcessingException::class)
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): SubscriptionState {
        val deserializer = SubscriptionState.deserializer ?: throw IOException("No deserializer set")
        // A null result from the delegate is treated as an error too, so callers never receive
        // null.
        return deserializer.deserialize(p, ctxt) ?: throw IOException("No deserializer set")
    }
}
