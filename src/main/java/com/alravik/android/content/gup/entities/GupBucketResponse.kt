/*
 * Envelope around an optional GupBucket; the annotation makes Jackson deserialize it as
 * GupBucketResponseImpl.
 */
package com.alravik.android.content.gup.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.alravik.android.content.gup.impl.GupBucketResponseImpl

@JsonDeserialize(`as` = GupBucketResponseImpl::class)
interface GupBucketResponse {
    val response: GupBucket?
}
