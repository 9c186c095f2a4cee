/*
 * Read-only listicle styling: an enabled flag, font attributes, and separate light and dark
 * colours for text and rules. Jackson deserializes it as ListicleConfigImpl.
 */
package com.alravik.android.configuration.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.alravik.android.configuration.impl.ListicleConfigImpl

@JsonDeserialize(`as` = ListicleConfigImpl::class)
interface ListicleConfig {
  val enabled: Boolean
  val font: String
  val fontSize: Int
  val fontWeight: String
  val fontLineHeight: Int
  val fontColorLight: String
  val fontColorDark: String
  val ruleColorLight: String
  val ruleColorDark: String
  val ruleHeight: String
}
