/*
 * A Serializable holder for one mutable enabled flag. When deserializing, Jackson creates a
 * FeedRecAiConfigImpl for this interface.
 */
package com.alravik.android.configuration.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.alravik.android.configuration.impl.FeedRecAiConfigImpl
import java.io.Serializable

@JsonDeserialize(`as` = FeedRecAiConfigImpl::class)
interface FeedRecAiConfig : Serializable {
  var enabled: Boolean
}
