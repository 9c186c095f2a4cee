/*
 * All the preference data of a GupBucket, every member nullable. Jackson builds
 * GupBucketAttributesImpl, and sptPrefs alone stays reassignable after parsing.
 */
package com.alravik.android.content.gup.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.alravik.android.content.gup.impl.GupBucketAttributesImpl

@JsonDeserialize(`as` = GupBucketAttributesImpl::class)
interface GupBucketAttributes {
    val bookmarkPrefs: Map<String, List<String>?>?
    val contentPrefs: Map<String, List<ContentPrefs>?>?
    var sptPrefs: List<GupSportsPlusTopicPrefs>?
}
