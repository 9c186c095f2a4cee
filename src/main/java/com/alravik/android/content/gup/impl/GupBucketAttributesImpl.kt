/*
 * Carries a bucket's three preference groups as JSON attributes, each optional and left null when
 * its key is absent.
 */
package com.alravik.android.content.gup.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.content.gup.entities.ContentPrefs
import com.alravik.android.content.gup.entities.GupBucketAttributes
import com.alravik.android.content.gup.entities.GupSportsPlusTopicPrefs

/**
 * Only sptPrefs is a var and can be replaced after reading; map values may themselves be null
 * lists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class GupBucketAttributesImpl(
        @JsonProperty("content_prefs") override val contentPrefs: Map<String, List<ContentPrefs>?>? = null,
        @JsonProperty("bookmark_prefs") override val bookmarkPrefs: Map<String, List<String>?>? = null,
        @JsonProperty("spt_prefs") override var sptPrefs: List<GupSportsPlusTopicPrefs>? = null
) : GupBucketAttributes
