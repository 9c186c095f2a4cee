/*
 * Mirrors the request wrapper for replies: the bucket is read from the JSON key response and stays
 * null if the reply lacks it.
 */
package com.alravik.android.content.gup.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.content.gup.entities.GupBucket
import com.alravik.android.content.gup.entities.GupBucketResponse

@JsonIgnoreProperties(ignoreUnknown = true)
data class GupBucketResponseImpl(@JsonProperty("response") override val response: GupBucket? = null) : GupBucketResponse
