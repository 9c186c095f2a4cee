/*
 * Jackson fills two private arrays whose setters derive public values: excludedInFeed from
 * followIgnoreWhenPrimary and aicParams from legacyIdentifiers, which Tag then copies.
 */
package com.alravik.android.content.news.articles.impl.contentapi

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TagAttributes {
	var excludedInFeed: Boolean = false
	get() = field

	@JsonProperty("followIgnoreWhenPrimary")
	private var followIgnoreWhenPrimary: Array<String>? = null
	get() = field

	set(value) {
		// True only if an element equals "true" exactly; a null array gives false.
		excludedInFeed = value?.contains("true") ?: false
		field = value
	}

	var aicParams: Set<String>? = null
	@JsonProperty("legacyIdentifiers")
	private var legacyIdentifiers: Array<String>? = null
	get() = field

	set(value) {
		// Only the first "aic=" entry counts: "aic=a,b" yields {"a","b"}, and no such entry yields
		// null.
		val aicGroup = value?.find { it.startsWith("aic=") }
		aicParams = aicGroup?.substring(4)?.split(",")?.toSet()
		field = value
	}

	var displayName: String? = null
	get() = field

	@JsonProperty("legalDisclaimer")
	var legalDisclaimer: List<String>? = null
	get() = field
}
