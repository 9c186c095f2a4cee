/*
 * Holds an edition configuration parsed from JSON and copies one parsed instance into
 * companion-level static values that the rest of the app reads. Jackson fills the instance
 * properties and ignores unknown keys at every nesting level, and the nested data classes supply
 * defaults for any missing field. The statics keep their own defaults until init is called.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.ArrayList

import kotlin.jvm.JvmStatic

@JsonIgnoreProperties(ignoreUnknown = true)
class EEditionConfig {
    companion object {
        var paperEnabled = false
            private set
        /**
         * 1209600000 ms is 14 days, matching the default tokenLifespanDays, so the value is the
         * same before and after init when the JSON omits the key.
         */
        var tokenLifetime: Int = 1209600000 //14 days
        var blocker: Blocker = Blocker()
            private set
        var tutorial: Tutorial = Tutorial()
            private set
        var url: String = ""
        var psetup: String = ""
        var machine: String = ""

        var isNative = false

        /**
         * JvmStatic lets Java callers write EEditionConfig.init(config) without going through
         * Companion.
         */
        @JvmStatic
        fun init(config: EEditionConfig) {
            // The JSON flag enabled is published under a different name, paperEnabled.
            paperEnabled = config.enabled
            blocker = config.blocker
            tutorial = config.tutorial
            url = config.url
            isNative = config.isNative
            psetup = config.psetup
            machine = config.machine
            // Worked example: 14 days gives 14 * 86,400,000 = 1,209,600,000 ms, done in Int
            // arithmetic.
            tokenLifetime = config.tokenLifespanDays * (86400 * 1000) //Convert days to milliseconds
        }
    }

    @JsonProperty("isNative")
    var isNative: Boolean = false

//This is for disabling the paper
    @JsonProperty("enabled")
    var enabled: Boolean = true

    @JsonProperty("blocker")
    var blocker: Blocker = Blocker()

    @JsonProperty("tutorial")
    var tutorial: Tutorial = Tutorial()

    @JsonProperty("url")
    var url: String = ""

    /**
     * The JSON keys for psetup and machine carry a prefix that the property names drop.
     */
    @JsonProperty("tecnavia_psetup")
    var psetup: String = ""

    @JsonProperty("tecnavia_machine")
    var machine: String = ""

    @JsonProperty("tokenLifespanDays")
    var tokenLifespanDays: Int = 14 //Defaults to two weeks

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Solid(
        @JsonProperty("color")
        val color: String = "#FFFFFF"
    )

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Gradient(
        @JsonProperty("gradient_start")
        val gradientStart: String = "#004DD2",
        @JsonProperty("gradient_end")
        val gradientEnd: String = "#8A32A3"
    )

    /**
     * Unlike the other nested classes, spanText has no default value.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Span(
        @JsonProperty("span_text")
        val spanText: String
    )

    /**
     * spans defaults to null rather than an empty list, so readers must handle null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Message(
        @JsonProperty("text")
        val text: String = "",
        @JsonProperty("color")
        val textColor: String = "#000000",
        @JsonProperty("spans")
        val spans: List<Span>? = null
    )

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Blocker(
        @JsonProperty("toolbar_title")
        val toolbarTitle: String = "",
        @JsonProperty("background")
        val background: Gradient = Gradient(),
        @JsonProperty("primary_message")
        val primaryMessage: Message = Message(),
        @JsonProperty("secondary_message")
        val secondaryMessage: Message = Message(),
        @JsonProperty("offer_button")
        val offerButton: Message = Message(),
        @JsonProperty("footer_message")
        val footerMessage: Message = Message()
    )

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class TutorialPage(
        @JsonProperty("message")
        val message: Message = Message()
    )

    /**
     * pages defaults to an empty list when the JSON has no pages key.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Tutorial(
        @JsonProperty("in_version")
        val inVersion: Double = 0.0,
        @JsonProperty("enabled")
        val enabled: Boolean = true,
        @JsonProperty("background")
        val background: Solid = Solid(),
        @JsonProperty("pages")
        val pages: List<TutorialPage> = ArrayList()
    )
}
