/*
 * Describes a followable topic with nullable string fields and an optional list of nested topics,
 * so entries can form a tree.
 */
package com.alravik.android.configuration.entities

interface FollowableTopicConfig {
  val category: String?
  val name: String?
  val logo: String?
  val contentTagId: String?
  val front: String?
  val league: String?
  val acronym: String?
  val topics: List<FollowableTopicConfig>?
  val teamId: String?
}
