/*
 * Turns an untyped map into NewsLetterConfig values, one per non-null entry of its "list", in list
 * order. The top-level keys closingThreshold, thumbnailUrlTemplate and businessUnitCode are shared
 * by every entry. Each entry supplies its own flags, position, fronts, dates and colour. transform
 * calls the private helpers to check the colour, build the image URL and parse the dates, while
 * title, description and newsletter keep their empty defaults.
 */
package com.alravik.android.configuration.impl

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class NewsLetterConfig(
    val enabled: Boolean,
    val position: Int,
    val closingThreshold: Int,
    val fronts: List<String>,
    val start: Date?,
    val listCode: String,
    val end: Date?,
    val color: String,
    var businessUnitCode: String,
    var title: String = "",
    var description: String = "",
    var imageUrl: String = "",
    var newsletter: String = ""
) {
    companion object {
        const val defaultColor = "#1665CF"

        @JvmStatic
        fun transform(input: Any?): List<NewsLetterConfig> {
            val result = mutableListOf<NewsLetterConfig>()
            if (input != null) {
                val configMap = input as Map<*, *>
                // A null input yields an empty list. A non-null map must hold a list under "list",
                // or this cast throws.
                val data = configMap["list"] as List<*>
                data.filterNotNull().forEach { item ->
                    val values = item as Map<*, *>
                    var color = values["color"] as? String
                    // A missing, empty or malformed colour is replaced. "#abc" is kept, while
                    // "blue" or "#12345" becomes the default colour.
                    if (color.isNullOrEmpty() || !isValidHexColor(color)) {
                        color = defaultColor;
                    }
                    val newsLetterConfig = NewsLetterConfig(
                        enabled = values["enabled"] as Boolean,
                        position = values["position"] as Int,
                        closingThreshold = configMap["closingThreshold"] as? Int ?: 2,
                        fronts = (values["fronts"] as List<*>).filterIsInstance<String>(),
                        listCode = values["listCode"] as String,
                        start = parseDate(values["start"] as? String),
                        end = parseDate(values["end"] as? String),
                        color = color,
                        imageUrl = createImageUrl(
                            configMap["thumbnailUrlTemplate"] as String,
                            values["listCode"] as String
                        ),
                        businessUnitCode = configMap["businessUnitCode"] as String
                    )
                    newsLetterConfig
                        .also { result.add(it) }
                }
            }
            return result
        }

        private fun isValidHexColor(color: String): Boolean{
            // One or more leading '#' characters are accepted, followed by exactly 3 or 6 hex
            // digits.
            val pattern = "^#+([a-fA-F0-9]{6}|[a-fA-F0-9]{3})$"
            return pattern.toRegex().matches(color)
        }

        private fun createImageUrl(template: String, listCode: String): String {
            // Both "base" and "base/" with code "ab" give "base/ab.jpg", because a slash is added
            // only when the template lacks one.
            return if (template.endsWith("/")) {
                "$template$listCode.jpg"
            } else {
                "$template/$listCode.jpg"
            }
        }

        private fun parseDate(dateString: String?): Date? {
            if (dateString == null) {
                return null
            }

            // The formatter is built on each call and reads month/day/year. SimpleDateFormat is
            // lenient by default, so out-of-range fields roll over rather than fail.
            val formatter = SimpleDateFormat("MM/dd/yyyy", Locale.US)

            return try {
                formatter.parse(dateString)
            } catch (e: ParseException) {
                null
            }
        }
    }
}
