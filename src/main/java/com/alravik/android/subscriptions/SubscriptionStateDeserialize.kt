/*
 * Jackson deserializer that turns a subscription JSON object into a
 * GoogleBillingService.GoogleSubscriptionState. It reads the whole object as a tree, then copies
 * each known field by name onto a fresh state built with the winback-eligibility day count given
 * at construction.
 */
package com.alravik.android.subscriptions

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import com.alravik.android.content.gup.impl.SubscriptionState

internal class SubscriptionStateDeserialize(val winbackEligibilityDays: Double, vc: Class<*>? = null) :
    StdDeserializer<SubscriptionState>(vc) {

    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): SubscriptionState {
        val rootNode = p.readValueAsTree<JsonNode>()

        // Each call builds a new state object with the same winbackEligibilityDays, so one
        // deserializer instance can serve many documents.
        val subscriptionState = GoogleBillingService.GoogleSubscriptionState(winbackEligibilityDays)
        // The safe calls leave nullable properties null when a field is absent from the JSON.
        subscriptionState.kind = rootNode.get("kind")?.asText()
        subscriptionState.startTimeMillis = rootNode.get("startTimeMillis")?.asLong()
        subscriptionState.expiryTimeMillis = rootNode.get("expiryTimeMillis")?.asLong()
        subscriptionState.autoResumeTimeMillis = rootNode.get("autoResumeTimeMillis")?.asLong()
        subscriptionState.autoRenewing = rootNode.get("autoRenewing").asBoolean()
        subscriptionState.countryCode = rootNode.get("countryCode")?.asText()
        // paymentState, cancelReason and purchaseType are assigned only when present, so otherwise
        // they keep whatever value the state object starts with.
        rootNode.get("paymentState")?.let { subscriptionState.paymentState = it.asInt() }
        rootNode.get("cancelReason")?.let { subscriptionState.cancelReason = it.asInt() }
        subscriptionState.userCancellationTimeMillis = rootNode.get("userCancellationTimeMillis")?.asLong()
        subscriptionState.orderId = rootNode.get("orderId")?.asText()
        subscriptionState.linkedPurchaseToken = rootNode.get("linkedPurchaseToken")?.asText()
        rootNode.get("purchaseType")?.let { subscriptionState.purchaseType = it.asInt() }
        // The JSON field named subscriptionState is stored in internalStatus.
        subscriptionState.internalStatus = rootNode.get("subscriptionState")?.asText()

        return subscriptionState
    }
}
