/*
 * Pairs a parsed Gup user with the JSON text it came from.
 */
package com.alravik.android.subscriptions

import com.alravik.android.content.gup.entities.GupUser

data class GupUserResponseData(
    val gupUser: GupUser,
    val jsonUserData: String
)
