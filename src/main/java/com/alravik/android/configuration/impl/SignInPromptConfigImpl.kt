/*
 * Supplies sign-in coach mark settings as read-only properties. All three values are fixed in
 * init: enabled, a cadence of 12 and a fixed prompt text.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.configuration.entities.SignInPromptConfig

/**
 * Sign-in prompt coach mark settings.
 */
class SignInPromptConfigImpl : SignInPromptConfig {
    @JsonProperty
    override val coachMarkEnabled: Boolean

    @JsonProperty
    override val coachMarkCadence: Int

    @JsonProperty
    override val coachMarkText: String

    init {
        coachMarkEnabled = true
        coachMarkCadence = 12
        coachMarkText = "Create a free account to stay connected and access special features."
    }

}
