/*
 * Serializable pair of an id and a type, either of which may be null.
 */
package com.alravik.android.euclid_repository.parsely.base.remote

import kotlinx.serialization.Serializable

@Serializable
data class ParseLyMetaDataResponse(
    val id: String?,
    val type: String?
)
