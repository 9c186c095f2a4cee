/*
 * Holds the inputs for the remote user request. Only uaid is required.
 */
package com.alravik.android.subscriptions.data

data class UserRequestData(
    val llsKey: String?,
    val anonymousId: String?,
    val deviceTargetingId: String?,
    val uaid: String
)
