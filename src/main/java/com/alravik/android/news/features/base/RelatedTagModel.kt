/*
 * Holds one related tag's display text, URL text, topic type and site code, and defines equality
 * so tags match when their display texts agree after lowercasing and stripping special characters.
 */
package com.alravik.android.news.features.base

import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.topic_front.ActivityTopic
import java.util.Locale

class RelatedTagModel(val displayText: String?, val urlText: String?, val tagType: ActivityTopic.Type, val siteCode: String?) {

    // Tags are compared by display text, ignoring case and special characters
    override fun hashCode(): Int {
        // Every tag with null display text hashes to -1, but equals never matches such a tag, so
        // each stays distinct in hashed collections.
        if (displayText == null) {
            return -1
        }
        // Locale.ROOT keeps the result the same whatever the device language is.
        val formattedText = displayText.toLowerCase(Locale.ROOT)
        return Utils.removeSpecialCharacters(formattedText).hashCode()
    }

    /**
     * Only display text takes part; URL text, tag type and site code are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other is RelatedTagModel &&
            other.displayText != null && displayText != null) {
            val objectDisplayText = other.displayText.toLowerCase(Locale.ROOT)
            val formattedDisplayTextForObject = Utils.removeSpecialCharacters(objectDisplayText)
            val currentDisplayText = displayText.toLowerCase(Locale.ROOT)
            val formattedDisplayTextForThis = Utils.removeSpecialCharacters(currentDisplayText)
            return formattedDisplayTextForObject == formattedDisplayTextForThis
        }
        return false
    }
}
