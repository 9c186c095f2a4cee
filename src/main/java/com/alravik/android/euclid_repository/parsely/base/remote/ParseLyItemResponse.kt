/*
 * One remote entry; metadata is raw JSON text that the remote mapper decodes separately.
 */
package com.alravik.android.euclid_repository.parsely.base.remote

import kotlinx.serialization.Serializable

@Serializable
data class ParseLyItemResponse(
    val author: String? = null,
    val title: String? = null,
    val url: String? = null,
    val metadata: String? = null,
)
