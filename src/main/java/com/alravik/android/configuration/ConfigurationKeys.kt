/*
 * Holds string key constants for configuration entries.
 */
package com.alravik.android.configuration

object ConfigurationKeys {
    const val catchUpEntertainment = "catchUpEntertainment"
}
