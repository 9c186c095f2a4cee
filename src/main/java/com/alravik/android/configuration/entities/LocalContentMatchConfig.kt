/*
 * A mutable enabled flag plus two string-to-string maps, one of them keyed by topic id.
 */
package com.alravik.android.configuration.entities

interface LocalContentMatchConfig {
  var isEnabled: Boolean

  var topicIdSiteCode: Map<String, String>

  var siteCodeDisplay: Map<String, String>
}
