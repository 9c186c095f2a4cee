/*
 * Holds optional content-search filters and turns them into a JSON object string whose quotes are
 * escaped, so the result can sit inside another quoted string. Each filter left null is left out
 * of the object. toEscapedString reads every field, but also writes the single contentType and
 * tagId values into their list forms. escapeQuotes is used twice: on the query text, then on the
 * whole serialized object.
 */
package com.alravik.android.content.news.articles.impl.contentapi

import org.json.JSONArray
import org.json.JSONObject

/**
 * JSON keys for the output object; snake_case and camelCase variants are separate keys, and each
 * is written only when its own field is set.
 */
private const val CONTENT_TYPES: String = "types"
private const val TAG_IDS: String = "tag_ids"
private const val SITE_CODE: String = "site_code"
private const val SITE_CODES: String = "site_codes"
private const val CONTENT_PROTECTION_STATE: String = "contentProtectionState"
private const val CONTENT_PROTECTION_STATES: String = "contentProtectionStates"
private const val FRONT_NAMES: String = "frontNames"
private const val SECTIONS: String = "sections"
private const val EXCLUDED_ASSETIDS: String = "excludedAssetIds"
private const val NOT_IDS: String = "not_ids"
private const val EXCLUDED_ASSETS: String = "excluded_assets"
private const val SIZE: String = "size"
private const val TIME_AGO: String = "time_ago"
private const val DECAY_SCALE: String = "decayScale"
private const val IDS: String = "ids"
private const val QUERY: String = "query"
private const val NO_OLDER_THAN: String = "no_older_than"
private const val NO_OLDER_THAN_CAMELCASE: String = "noOlderThan"
private const val NO_CONTENT_SOURCE_CODES: String = "not_content_source_codes"
private const val CURSOR: String = "cursor"

/**
 * All fields are public vars, so callers may change them between calls to toEscapedString.
 */
class SearchParameters @JvmOverloads constructor(
    var contentType: String? = null,
    var contentTypes: List<String>? = null,
    var tagId: String? = null,
    var tagIds: List<String>? = null,
    var size: Int? = null,
    var siteCode: String? = null,
    var siteCodes: List<String>? = null,
    var contentProtectionState: List<String>? = null,
    var contentProtectionStates: List<String>? = null,
    var timeAgo: String? = null,
    var decayScale: String? = null,
    var noOlderThan: String? = null,
    var noOlderThanCamel: String? = null,
    var query: String? = null,
    var notContentSourceCodes: List<String>? = null,
    var ids: MutableList<String>? = null,
    var cursor: String? = null,
    var frontNames: MutableList<String>? = null,
    var sections: MutableList<String>? = null,
    var excludedAssetIds: MutableList<String>? = null,
    var notIds: MutableList<String>? = null,
    var excludedAssets: Collection<String>? = null
) {
    /**
     * Puts a backslash before each double quote unless the character just before it is a
     * backslash, e.g. a"b becomes a\"b while a\"b is kept as is; strings without any quote are
     * returned unchanged without copying.
     */
    private fun escapeQuotes(string: String): String {
        var isPrecededByBackslash = false
        return if (string.contains("\"")) {
            val sb = StringBuilder()
            string.forEach { c ->
                if (!isPrecededByBackslash && c == '"') {
                    sb.append("\\\"")
                } else {
                    sb.append(c)
                }
                // The flag tracks only the immediately previous character, so any other character
                // clears it.
                isPrecededByBackslash = c == '\\'
            }
            return sb.toString()
        } else string
    }

    fun toEscapedString(): String {
        val jsonObj = JSONObject()
        // When only the single value is set, it is stored back into contentTypes as a one-element
        // list; later changes to contentType are then ignored because contentTypes is no longer
        // null. tagId at the line below works the same way.
        if (null != contentType && null == contentTypes) contentTypes = listOf(contentType.toString())
        if (null != contentTypes) jsonObj.put(CONTENT_TYPES, JSONArray(contentTypes))
        if (null != tagId && null == tagIds) tagIds = listOf(tagId.toString())
        if (null != tagIds) jsonObj.put(TAG_IDS, JSONArray(tagIds))
        if (null != siteCode) jsonObj.put(SITE_CODE, siteCode)
        if (null != siteCodes) jsonObj.put(SITE_CODES, JSONArray(siteCodes))
        if (null != contentProtectionState) jsonObj.put(CONTENT_PROTECTION_STATE, JSONArray(contentProtectionState))
        if (null != contentProtectionStates) jsonObj.put(CONTENT_PROTECTION_STATES, JSONArray(contentProtectionStates))
        if (null != frontNames) jsonObj.put(FRONT_NAMES, JSONArray(frontNames))
        if (null != sections) jsonObj.put(SECTIONS, JSONArray(sections))
        if (null != excludedAssetIds) jsonObj.put(EXCLUDED_ASSETIDS, JSONArray(excludedAssetIds))
        if (null != notIds) jsonObj.put(NOT_IDS, JSONArray(notIds))
        if (null != excludedAssets) jsonObj.put(EXCLUDED_ASSETS, JSONArray(excludedAssets))
        if (null != size) jsonObj.put(SIZE, size)
        if (null != timeAgo) jsonObj.put(TIME_AGO, timeAgo)
        if (null != decayScale) jsonObj.put(DECAY_SCALE, decayScale)
        if (null != ids) jsonObj.put(IDS, JSONArray(ids))
        // The query is escaped here, before JSONObject serializes it, and again as part of the
        // whole string at the end.
        if (null != query) jsonObj.put(QUERY, this.escapeQuotes(query.toString()))
        if (null != noOlderThan) jsonObj.put(NO_OLDER_THAN, noOlderThan)
        if (null != noOlderThanCamel) jsonObj.put(NO_OLDER_THAN_CAMELCASE, noOlderThanCamel)
        if (null != notContentSourceCodes) jsonObj.put(NO_CONTENT_SOURCE_CODES, JSONArray(notContentSourceCodes))
        if (null != cursor) jsonObj.put(CURSOR, cursor)
        // Turns the structural quotes of the serialized object into \", e.g. {"size":5} becomes
        // {\"size\":5}; quotes that JSONObject already escaped are preceded by a backslash and
        // stay unchanged.
        return this.escapeQuotes(jsonObj.toString())
    }
}
