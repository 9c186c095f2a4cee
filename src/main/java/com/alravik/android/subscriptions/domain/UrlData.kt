/*
 * Inputs that BuildUserDataUrlUseCase joins into a URL. Null ids are left out of it.
 */
package com.alravik.android.subscriptions.domain

data class UrlData(
    val baseUrl: String,
    val suffix: String,
    val llsKey: String?,
    val anonymousId: String?,
    val qsps: String?,
    val deviceTargetingId: String?
)
