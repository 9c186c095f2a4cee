/*
 * Describes one ad unit by width, height and suffix. Jackson builds a CriteoAdUnitImpl whenever
 * this interface is the target type.
 */
package com.alravik.android.configuration.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.alravik.android.ads.impl.CriteoAdUnitImpl
import java.io.Serializable

@JsonDeserialize(`as` = CriteoAdUnitImpl::class)
interface CriteoAdUnit : Serializable {
  var height: Int

  var width: Int

  var suffix: String

}
