/*
 * Holder of optional attributes; the annotation makes Jackson deserialize it as GupBucketImpl.
 */
package com.alravik.android.content.gup.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.alravik.android.content.gup.impl.GupBucketImpl

@JsonDeserialize(`as` = GupBucketImpl::class)
interface GupBucket {
    val attributes: GupBucketAttributes?
}
