/*
 * Builds a LocalContentMatchConfig from an untyped map. It reads an "enabled" flag and two
 * string-to-string tables, under "tag_siteCode" and "siteCode_display", and ignores every other
 * key. The tables are gathered during one pass but attached only after the pass, and only if the
 * flag ended up true.
 */
package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.LocalContentMatchConfig

/**
 * Implementation class of LocalContentMatchConfig
 * */
class LocalContentMatchConfigImpl(
    override var isEnabled: Boolean = false,
    override var topicIdSiteCode: Map<String, String> = mutableMapOf(),
    override var siteCodeDisplay: Map<String, String> = mutableMapOf()
) : LocalContentMatchConfig {
    companion object {
        @JvmStatic
        fun transform(raw: Any?): LocalContentMatchConfig {
            var localContentMatchConfig = LocalContentMatchConfigImpl()
            if (raw != null) {
                // A non-null input that is not a map, or an entry of the wrong type, makes one of
                // these casts throw instead of falling back to defaults.
                val configMap = raw as Map<*, *>
                // LinkedHashMap keeps the tables in the source map's iteration order.
                val topicIdSiteCode: MutableMap<String, String> = LinkedHashMap()
                val siteCodeDisplay: MutableMap<String, String> = LinkedHashMap()
                for ((key, value1) in configMap) {
                    if(key == "enabled") {
                        localContentMatchConfig.isEnabled = value1 as Boolean
                    } else if(key == "tag_siteCode") {
                        for ((key2, value2) in value1 as Map<*, *>) {
                            topicIdSiteCode[key2 as String] = value2 as String
                        }
                    } else if(key == "siteCode_display") {
                        for ((key2, value2) in value1 as Map<*, *>) {
                            siteCodeDisplay[key2 as String] = value2 as String
                        }
                    }
                }

                // The check runs after the loop, so the position of "enabled" in the map does not
                // matter. For example, enabled false with a filled "tag_siteCode" still returns
                // empty tables.
                if(localContentMatchConfig.isEnabled) {
                    localContentMatchConfig.topicIdSiteCode = topicIdSiteCode
                    localContentMatchConfig.siteCodeDisplay = siteCodeDisplay
                }
            }
            return localContentMatchConfig
        }
    }
}
