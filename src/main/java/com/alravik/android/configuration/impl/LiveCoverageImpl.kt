/*
 * Reads a live coverage tag identifier from JSON and exposes its stage and prod values as a list.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.configuration.entities.LiveCoverage
import com.alravik.android.news.entities.TagIdentifier

@JsonIgnoreProperties(ignoreUnknown = true)
class LiveCoverageImpl : LiveCoverage {
  @JsonProperty("tagIdentifier")
  override var tagIdentifier: TagIdentifier = TagIdentifier()

  /**
   * This list is rebuilt from tagIdentifier on each read, with stage first and then prod.
   */
  override val tagList: List<String>
    get() = listOf( tagIdentifier.stage, tagIdentifier.prod)
}
