/*
 * Holds the request and response models for a front-page recommendation list, sized by pageSize
 * and narrowed by a premium filter.
 */
package com.alravik.android.data_rec_ai.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

class RecAiFront {
    data class Request(
        val siteCode: String,
        val visitorId: String,
        val premiumFilter: PremiumFilter,
        val pageSize: Int
    ) {
        /**
         * Computed once from the filter, so ExcludePremium gives 1 and PremiumOnly gives 2.
         */
        val contentProtectionState = premiumFilter.pathValue

        /**
         * Joins the fields with "|" separators and logs the filter as its "cps" number.
         */
        override fun toString(): String {
            return ""+
                "siteCode=$siteCode" + "|" +
                "vistorId=$visitorId" + "|" +
                "cps=$contentProtectionState" + "|" +
                "pageSize=$pageSize"
        }
    }

    /**
     * Unknown JSON properties are ignored, and absent fields leave an empty assetIDs list and an
     * empty token.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Result(
        @field:JsonProperty("assetIDs") var assetIDs: List<String> = emptyList(),
        @field:JsonProperty("attributionToken") var attributionToken: String = ""
    ) {
        override fun toString(): String {
            return ""+
                "assetIDs=$assetIDs" + "|" +
                "attributionToken=$attributionToken"
        }
    }
}
