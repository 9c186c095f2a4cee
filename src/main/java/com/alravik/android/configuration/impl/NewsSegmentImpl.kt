/*
 * Models one news segment with display text, segment id, notification channel and a hat flag. It
 * builds lists of segments from loosely typed config data by having Jackson serialize the input
 * and bind it back as NewsSegmentImpl instances, ignoring unknown JSON keys.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.alravik.android.configuration.entities.NewsSegment
import com.alravik.android.content.Parser

@JsonIgnoreProperties(ignoreUnknown = true)
class NewsSegmentImpl : NewsSegment {
    override var display: String = ""
    override var segment: String = ""
    override var notification_channel: String = ""
    override var notification_hat_enabled: Boolean = false

    /**
     * Jackson needs this no-arg constructor to create each instance before it sets the four
     * properties.
     */
    constructor() {}

    constructor(display: String, segment: String, notification_channel: String, notification_hat_enabled: Boolean) {
        this.display = display
        this.segment = segment
        this.notification_channel = notification_channel
        this.notification_hat_enabled = notification_hat_enabled
    }

    companion object {

        // Round-trips the untyped input through JSON to bind it as a list of segments
        @JvmStatic
        fun transform(input: Any?): List<NewsSegment> {
            // A null config value yields an empty mutable list rather than an error.
            if (input == null) {
                return ArrayList()
            }
            return Parser.getUntypedObjectMapper().readValue(
                    Parser.getUntypedObjectMapper().writeValueAsString(input),
                    Parser.getUntypedObjectMapper().typeFactory
                            .constructCollectionType(List::class.java,
                                    NewsSegmentImpl::class.java
                            )
            )
        }
    }
}
