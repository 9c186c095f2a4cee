/*
 * Binds promo header text from JSON. The String setters under the type, subheader and body keys
 * let Jackson accept plain strings, and subheader and body pass through Html.fromHtml so they hold
 * converted CharSequence values. sale and accessTitle are stored as given.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.configuration.Html
import com.alravik.android.configuration.entities.PromoHeader

@JsonIgnoreProperties(ignoreUnknown = true)
class PromoHeaderImpl : PromoHeader {
    @JsonProperty("type")
    override var type: CharSequence = ""

    @JsonProperty("subheader")
    override var subheader: CharSequence? = null

    @JsonProperty("body")
    override var body: CharSequence? = null

    @JsonProperty("sale")
    override var sale: CharSequence? = null

    @JsonProperty("accessTitle")
    override var accessTitle: CharSequence? = null

    @JsonProperty("type")
    fun setType(value: String) {
        this.type = value
    }

    @JsonProperty("subheader")
    fun setRawSubHeader(value: String) {
        this.subheader = Html.fromHtml(value, 63)
    }

    @JsonProperty("body")
    fun setRawBody(value: String) {
        this.body = Html.fromHtml(value, 63)
    }
}
