/*
 * Read-only sign-in coach mark settings: whether it is shown, its text and its cadence.
 */
package com.alravik.android.configuration.entities

interface SignInPromptConfig {
    val coachMarkEnabled: Boolean
    val coachMarkText: String
    val coachMarkCadence: Int
}
