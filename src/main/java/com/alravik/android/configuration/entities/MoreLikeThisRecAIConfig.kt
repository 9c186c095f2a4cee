/*
 * A Serializable pair of mutable flags, enabled and premiumOnly. Jackson deserializes this
 * interface as MoreLikeThisRecAIConfigImpl.
 */
package com.alravik.android.configuration.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.alravik.android.configuration.impl.MoreLikeThisRecAIConfigImpl
import java.io.Serializable

@JsonDeserialize(`as` = MoreLikeThisRecAIConfigImpl::class)
interface MoreLikeThisRecAIConfig : Serializable {
  var enabled: Boolean
  var premiumOnly: Boolean
}
