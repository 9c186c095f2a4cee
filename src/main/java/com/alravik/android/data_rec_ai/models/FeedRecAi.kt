/*
 * Holds the request and response models for one recommendation call: a Request carrying visitor,
 * product, attribute and user data, and a Result that Jackson fills from JSON.
 */
package com.alravik.android.data_rec_ai.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

class FeedRecAi {
    data class Request(
        val attributionToken: String?,
        val visitorId: String,
        val productDetails: List<RecAiProductDetail>,
        val attributes: RecAiAttribute,
        val userInfo: RecAiUserInfo,
        val eventType: String = DetailPageView
    ) {
        /**
         * Joins the fields with "|" separators for log text, leaving attributes out.
         */
        override fun toString(): String {
            return ""+
                "attributionToken=$attributionToken" + "|" +
                "vistorId=$visitorId" + "|" +
                "productDetails=$productDetails" + "|" +
                "userInfo=$userInfo" + "|" +
                "eventType=$eventType"
        }

        companion object {
            /**
             * eventType falls back to this value when the caller passes none.
             */
            const val DetailPageView = "detail-page-view"
        }
    }

    /**
     * Unknown JSON properties are ignored, so only attributionToken is read, and it stays empty
     * when the response omits it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Result(
        @field:JsonProperty("attributionToken") var attributionToken: String = ""
    ) {
        override fun toString(): String {
            return ""+
                "attributionToken=$attributionToken"
        }
    }
}
