/*
 * Parses an optional recommendation block from a configuration map into a
 * DefaultHomeOptionRecommend, returning null when the block is absent and otherwise requiring
 * every field to be present with the right type.
 */
package com.alravik.android.configuration.impl

data class DefaultHomeOptionRecommend(
    val cadence: Int,
    val title: String,
    val subtitle: String,
    val positiveButton: String,
    val negativeButton: String,
    val moduleName: String,
    val analyticsActionName: String,
    val analyticsDismissName: String
) {
  companion object {
    fun fromConfig(data: Map<String, Any>?): DefaultHomeOptionRecommend? {
      // A null map means the option has no recommendation, so this returns null instead of
      // failing.
      if (data == null) return null
      // Each cast below throws if its key is missing or holds the wrong type; a cadence stored as
      // a Long or Double also fails this Int cast.
      val cadence = data["cadence"] as Int
      val title = data["title"] as String
      val subtitle = data["subtitle"] as String
      // These config keys end in Text, but the properties drop that suffix.
      val positiveButton = data["positiveButtonText"] as String
      val negativeButton = data["negativeButtonText"] as String
      val moduleName = data["moduleName"] as String
      val analyticsActionName = data["analyticsActionName"] as String
      val analyticsDismissName = data["analyticsDismissName"] as String
      return DefaultHomeOptionRecommend(
          cadence,
          title,
          subtitle,
          positiveButton,
          negativeButton,
          moduleName,
          analyticsActionName,
          analyticsDismissName
      )
    }
  }
}
