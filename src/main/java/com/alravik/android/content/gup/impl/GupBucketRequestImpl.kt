/*
 * Wraps a bucket under the JSON key request, so a GupBucketImpl nests as request then attributes;
 * a missing key leaves it null.
 */
package com.alravik.android.content.gup.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.content.gup.entities.GupBucket
import com.alravik.android.content.gup.entities.GupBucketRequest

@JsonIgnoreProperties(ignoreUnknown = true)
data class GupBucketRequestImpl(@JsonProperty("request") override val request: GupBucket? = null): GupBucketRequest
