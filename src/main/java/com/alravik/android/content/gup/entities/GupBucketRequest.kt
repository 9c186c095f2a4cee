/*
 * Envelope around an optional GupBucket; the annotation makes Jackson deserialize it as
 * GupBucketRequestImpl.
 */
package com.alravik.android.content.gup.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.alravik.android.content.gup.impl.GupBucketRequestImpl

@JsonDeserialize(`as` = GupBucketRequestImpl::class)
interface GupBucketRequest {
    val request: GupBucket?
}
