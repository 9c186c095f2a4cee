/*
 * Builds a DefaultHomeOption from one raw configuration map: name, displayName and category are
 * read as strings, and the optional recommend sub-map is passed to
 * DefaultHomeOptionRecommend.fromConfig.
 */
package com.alravik.android.configuration.impl

data class DefaultHomeOption(
  val name: String,
  val displayName: String,
  val category: DefaultHomeCategory,
  val recommend: DefaultHomeOptionRecommend? = null
) {

  companion object {
    const val Default = "home"
    const val ForYou = "foryou"
    const val Saved = "saved"
    const val EEdition = "e-edition"
    const val Sections = "sections"
    const val Topics = "topics"

    @JvmStatic
    fun fromConfig(rawModule: Map<String, Any>): DefaultHomeOption {
      // These hard casts throw if a key is missing or holds a non-string, so malformed entries
      // fail instead of getting defaults.
      val name = rawModule["name"] as String
      val displayName = rawModule["displayName"] as String
      // The safe cast turns an absent or non-map recommend value into null, which fromConfig then
      // returns as no recommendation.
      val recommend = DefaultHomeOptionRecommend.fromConfig(
        rawModule["recommend"] as? Map<String, Any>?
      )
      val category = DefaultHomeCategory.fromConfig(rawModule["category"] as String)
      return DefaultHomeOption(name, displayName, category, recommend)
    }
  }
}
