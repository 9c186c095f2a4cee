/*
 * Links a mutable TagIdentifier to a read-only list of tag strings. Jackson builds a
 * LiveCoverageImpl when deserializing this interface.
 */
package com.alravik.android.configuration.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.alravik.android.configuration.impl.LiveCoverageImpl
import com.alravik.android.news.entities.TagIdentifier

@JsonDeserialize(`as` = LiveCoverageImpl::class)
interface LiveCoverage {
  var tagIdentifier: TagIdentifier
  val tagList: List<String>
}
