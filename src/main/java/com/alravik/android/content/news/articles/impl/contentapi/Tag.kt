/*
 * Tag model whose values can be filled from a nested "attributes" JSON object: setAttributes
 * receives a parsed TagAttributes and copies its derived fields onto the tag.
 */
package com.alravik.android.content.news.articles.impl.contentapi

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Tag(

	var displayName: String? = null,
	var excludedInFeed: Boolean = false,
	var aicParams: Set<String>? = null,
	var legalDisclaimer: List<String>? = null
) {

	// Copies the nested "attributes" object's values onto this tag
	@JsonProperty(value = "attributes")
	fun setAttributes(attributes: TagAttributes) {
		// All four fields are overwritten, nulls included, so values set earlier from top-level
		// keys are replaced.
		excludedInFeed = attributes.excludedInFeed
		aicParams = attributes.aicParams
		displayName = attributes.displayName
		legalDisclaimer = attributes.legalDisclaimer
	}
}
