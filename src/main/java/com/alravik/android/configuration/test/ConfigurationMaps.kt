/*
 * Builds small test fixture maps: one with title, url and analyticsTag keys, and one that is
 * empty.
 */
package com.alravik.android.configuration.test

// Test map creation
fun legal_url_map(title: String, url: String, analyticsTag: String): Map<String, String> {
    return mapOf("title" to title,
            "url" to url,
            "analyticsTag" to analyticsTag)
}

fun minimalInputMap(): Map<String, Any> {
    return mapOf()
}
