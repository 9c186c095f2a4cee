/*
 * Describes a purchasable IAB SKU, filled by Jackson or by transform from a map. Both paths turn a
 * category string into an IabCategory by uppercasing it and matching an enum name.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.configuration.entities.IabSku
import com.alravik.android.content.Transformer
import java.util.Locale

/**
 * Deserialization class for IAB SKUs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class IabSkuImpl : IabSku, Transformer<Map<String, Any>, IabSku> {

    @JsonProperty("purchaseable")
    override var purchaseable: Boolean = false

    @JsonProperty("category")
    override var category: IabCategory = IabCategory.GENERAL

    @JsonProperty("sku")
    override var sku: String = ""

    /**
     * For example, retarget becomes RETARGET; text matching no constant throws
     * IllegalArgumentException.
     */
    @JsonProperty("category")
    fun setCategoryString(value: String){
        category = IabCategory.valueOf(value.uppercase(Locale.getDefault()))
    }

    /**
     * Mutates and returns this instance; a wrongly typed value stops the remaining assignments,
     * and an unknown category still throws because only ClassCastException is caught.
     */
    override fun transform(input: Map<String, Any>) : IabSku {
        try {
            (input["category"])?.let { category = IabCategory.valueOf((it as String).uppercase(Locale.getDefault())) }
            (input["purchaseable"])?.let { purchaseable = it as Boolean }
            (input["sku"])?.let { sku = it as String }

        } catch (e: ClassCastException) {
            // Don't transform
        }

        return this
    }
}
