/*
 * Holds the request and response models for fetching stories related to one content item, with a
 * premium filter that the Request turns into a number.
 */
package com.alravik.android.data_rec_ai.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

class MoreStoriesAbout {
    data class Request(
        val siteCode: String,
        val contentId: String,
        val visitorId: String,
        val premiumFilter: PremiumFilter
    ) {
        /**
         * Computed once at construction from the filter, so ExcludePremium gives 1 and PremiumOnly
         * gives 2.
         */
        val contentProtectionState = premiumFilter.pathValue

        /**
         * The log text labels this derived number "cps" instead of the filter object.
         */
        override fun toString(): String {
            return ""+
                "siteCode=$siteCode" + "|" +
                "contentId=$contentId" + "|" +
                "vistorId=$visitorId" + "|" +
                "cps=$contentProtectionState"
        }
    }

    /**
     * Unknown JSON properties are ignored, and assetID and attributionToken stay empty when
     * missing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Result(
        @field:JsonProperty("assetID") var assetID: String = "",
        @field:JsonProperty("attributionToken") var attributionToken: String = ""
    ) {
        override fun toString(): String {
            return ""+
                "assetID=$assetID" + "|" +
                "attributionToken=$attributionToken"
        }
    }
}
