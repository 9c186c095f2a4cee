/*
 * A Serializable data class holding a list of day strings.
 */
package com.alravik.android.configuration.entities

import java.io.Serializable

data class CatchUpEntertainmentConfig(val availableDays: List<String>) : Serializable
