/*
 * Ad settings made of an enabled flag, a publisher id and a list of units. Jackson deserializes
 * the settings as CriteoConfigImpl and each unit as CriteoAdUnitImpl.
 */
package com.alravik.android.configuration.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.alravik.android.ads.impl.CriteoConfigImpl
import java.io.Serializable

@JsonDeserialize(`as` = CriteoConfigImpl::class)
interface CriteoConfig : Serializable {
  var enabled: Boolean
  var publisherId: String
  var units: List<CriteoAdUnit>
}
