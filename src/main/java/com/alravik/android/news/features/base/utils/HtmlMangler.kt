/*
 * Adds a prm-napp query parameter to the first iframe source URL in HTML that contains a
 * /tangfrag/ path, returning the input unchanged in every other case.
 */
package com.alravik.android.news.features.base.utils

import java.net.URI
import java.net.URISyntaxException

object HtmlMangler {

	fun maybeAddNappParameter (html: String): String {
		if (!hasIframe(html) || !isTangFrag(html)) return html
		val iframeSrcPattern = Regex("(<iframe src=\")([^\"]+)")
		iframeSrcPattern.find(html)?.groupValues?.getOrNull(2)?.let { oldURLString ->
			try {
				val uri = URI(oldURLString)

				// Append prm-napp query parameter unless already present.
				val query = StringBuilder(uri.query ?: "")
				if (query.contains("prm-napp")) return html
				// Query a=1 becomes a=1&prm-napp, and an empty query becomes prm-napp.
				if (query.isNotEmpty()) query.append("&")
				query.append("prm-napp")

				val newURLString: String = URI(uri.scheme, uri.authority, uri.path, query.toString(), uri.fragment).toString()
				// replace changes every occurrence of the old URL text in the html.
				return html.replace(oldURLString, newURLString)
			} catch (e: URISyntaxException) {
				// Unparseable URL: leave the html unchanged.
			}
		}

		return html
	}

	private fun hasIframe (html: String): Boolean = html.contains("iframe src=")

	private fun isTangFrag (html: String): Boolean = html.contains("/tangfrag/")
}
