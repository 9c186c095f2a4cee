/*
 * transform fills this same instance from a parsed map and returns it. Until it runs, the list is
 * empty, so every lookup returns null.
 */
package com.alravik.android.news.features.configuration.impl

import com.alravik.android.configuration.entities.LocalProperty
import com.alravik.android.configuration.impl.LocalPropertyImpl
import com.alravik.android.content.Transformer
import com.alravik.android.exceptions.InvalidEntityException
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration

/**
 * The local properties config: {"localProperties": [ {one publication}, ... ]}. Lookups search
 * the list in order and return the first match.
 */
class LocalPropertiesConfigurationImpl : LocalPropertiesConfiguration(), Transformer<Map<String, *>, LocalPropertiesConfigurationImpl> {

    override var localProperties: List<LocalProperty> = ArrayList()

    override fun transform(input: Map<String, *>): LocalPropertiesConfigurationImpl {
        try {
            // A missing key gives an empty list. A value that is not a list, or an element that is
            // not a map, raises ClassCastException, which is rethrown below as
            // InvalidEntityException.
            localProperties = (input["localProperties"] as List<*>? ?: emptyList<Any>()).map {
                LocalPropertyImpl().apply { transform(it as Map<String, *>) }
            }
        } catch (ex: ClassCastException) {
            throw InvalidEntityException("Element is wrong type", ex)
        }
        return this
    }

    /**
     * Ids are compared as ints; when ids are duplicated, later entries are never returned.
     */
    override fun getLocalPropertyById(id: Int): LocalProperty? = localProperties.firstOrNull { it.id == id }

    override fun getLocalPropertyByAppId(appId: String): LocalProperty? = localProperties.firstOrNull { it.appId == appId }

    override fun getLocalPropertyBySiteCode(siteCode: String): LocalProperty? = localProperties.firstOrNull { it.siteCode == siteCode }

    /**
     * Resolves through the site-code lookup, so a code with no matching property gives null.
     */
    override fun getAppIdForLegacySiteCode(siteCode: String): String? = getLocalPropertyBySiteCode(siteCode)?.appId
}
