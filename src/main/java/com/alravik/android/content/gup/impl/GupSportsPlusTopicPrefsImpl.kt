/*
 * One sports topic preference, read and written through single-letter JSON keys, with mutable
 * fields that default to zero or empty strings.
 */
package com.alravik.android.content.gup.impl

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.content.gup.entities.GupSportsPlusTopicPrefs

@JsonIgnoreProperties(ignoreUnknown = true)
class GupSportsPlusTopicPrefsImpl : GupSportsPlusTopicPrefs {
    /**
     * Push flags are plain Ints, kept separately for desktop and mobile, and stay 0 when the key
     * is missing.
     */
    @JsonProperty("d") override var desktopPushNotifications = 0
    @JsonProperty("m") override var mobilePushNotifications = 0
    @JsonProperty("f") override var frontId = ""
    @JsonProperty("a") override var acronym = ""
    @JsonProperty("n") override var name = ""
    @JsonProperty("t") override var teamId = ""
    @JsonProperty("l") override var league = ""

    /**
     * The content tag ID, not part of the serialized form.
     */
    @JsonIgnore override var contentTagId: String? = null
}
