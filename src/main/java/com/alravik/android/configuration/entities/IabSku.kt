/*
 * Read-only description of a SKU string, its IabCategory and whether it can be purchased. Jackson
 * deserializes it as IabSkuImpl.
 */
package com.alravik.android.configuration.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.alravik.android.configuration.impl.IabCategory
import com.alravik.android.configuration.impl.IabSkuImpl

@JsonDeserialize(`as` = IabSkuImpl::class)
interface IabSku {
  val sku: String
  val category: IabCategory
  val purchaseable: Boolean
}
