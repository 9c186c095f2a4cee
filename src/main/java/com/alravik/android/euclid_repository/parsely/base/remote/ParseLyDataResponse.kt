/*
 * Serializable list wrapper; a missing data field decodes to null.
 */
package com.alravik.android.euclid_repository.parsely.base.remote

import kotlinx.serialization.Serializable

@Serializable
data class ParseLyDataResponse(val data: List<ParseLyItemResponse>? = null)
