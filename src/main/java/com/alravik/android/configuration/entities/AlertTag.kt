/*
 * Defines an alert tag entity and a factory that builds one from an untyped map. Required strings
 * are cast strictly, while optional fields fall back to an empty string or false. A nested map,
 * when present, goes to LocalBehavior.fromMap.
 */
package com.alravik.android.configuration.entities

import com.alravik.android.exceptions.InvalidEntityException
import kotlinx.serialization.Serializable

/**
 * Supports the following values
 * prefKey String (Required)
 * name String (Required)
 * summary String
 * description String
 * internalName String (Required)
 * omnitureName String (Required)
 * analyticsName String (Required)
 * onByDefault Boolean
 * requiresSubscription Boolean
 * localBehavior LocalBehavior
 */
@Serializable
data class AlertTag(
    var prefKey: String = "",
    var name: String = "",
    var summary: String = "",
    var description: String = "",
    var internalName: String = "",
    var omnitureName: String = "",
    var analyticsName: String = "",
    var isOnByDefault: Boolean = false,
    var requiresSubscription: Boolean = false,
    var localBehavior: LocalBehavior? = null
) {

    companion object {
        @Throws(InvalidEntityException::class)
        @JvmStatic
        fun fromMap(input: Map<String, Any>): AlertTag {
            try {
                // A missing or non-string value for a required key makes this cast throw, and the
                // catch blocks rewrap it as InvalidEntityException.
                val prefKey = input["prefKey"] as String
                val name = input["name"] as String
                // Any non-string value, or none, becomes "".
                val summary = input["summary"] as? String ?: ""
                // Absent or null gives "", but a present non-string value still throws and is
                // reported as a wrong type.
                val description = input["description"] as String? ?: ""
                val internalName = input["internalName"] as String
                val omnitureName = input["omnitureName"] as String
                val analyticsName = input["analyticsName"] as String
                // Only a real Boolean true counts; the string "true" or a missing key gives false.
                val onByDefault = input["onByDefault"] == true
                val requiresSubscription = input["requiresSubscription"] == true

                @Suppress("UNCHECKED_CAST")
                val localBehaviorMap = input["localBehavior"] as? Map<String, Any>
                val localBehavior = localBehaviorMap?.let { LocalBehavior.fromMap(it) }
                // Arguments are positional, so their order must match the constructor.
                return AlertTag(
                    prefKey,
                    name,
                    summary,
                    description,
                    internalName,
                    omnitureName,
                    analyticsName,
                    onByDefault,
                    requiresSubscription,
                    localBehavior
                )
            } catch (e: ClassCastException) {
                throw InvalidEntityException("Element is wrong type", e)
            } catch (e: NullPointerException) {
                throw InvalidEntityException("Missing required element", e)
            }
        }
    }
}
