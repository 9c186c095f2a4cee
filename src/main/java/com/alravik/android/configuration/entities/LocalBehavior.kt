/*
 * Holds a title, body, url, hour and list of weekdays, and can be built from an untyped map
 * through fromMap. For kotlinx serialization the defaults are all seven weekdays, hour -1 and
 * empty strings.
 */
package com.alravik.android.configuration.entities

import com.alravik.android.exceptions.InvalidEntityException
import kotlinx.serialization.Serializable

@Serializable
class LocalBehavior(
  var weekdays: List<String> = listOf(
    "sunday",
    "monday",
    "tuesday",
    "wednesday",
    "thursday",
    "friday",
    "saturday"
  ),
  var hour: Int = -1,
  var title: String = "",
  var body: String = "",
  var url: String = ""
) {

  companion object {

    @JvmStatic
    @Throws(InvalidEntityException::class)
    fun fromMap(input: Map<*, *>): LocalBehavior {
      try {
        // A missing key yields null, and the cast then throws NullPointerException. A value of the
        // wrong type, such as a Long for hour, throws ClassCastException. Both are rethrown as
        // InvalidEntityException.
        val body = input["body"] as String
        val title = input["title"] as String
        val url = input["url"] as String
        val hour = input["hour"] as Int
        val behavior = LocalBehavior(hour = hour, title = title, body = body, url = url)
        (input["weekdays"] as? List<*>)?.filterIsInstance<String>()?.also {
          behavior.weekdays = it
        }

        return behavior
      } catch (e: ClassCastException) {
        throw InvalidEntityException("Element is wrong type", e)
      } catch (e: NullPointerException) {
        throw InvalidEntityException("Missing required element", e)
      }
    }
  }
}
