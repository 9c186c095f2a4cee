/*
 * Data implementation of PuzzlesTabConfig; built with no arguments, it is disabled and titled
 * "Puzzles".
 */
package com.alravik.android.configuration.entities

import com.fasterxml.jackson.annotation.JsonProperty

data class PuzzlesTabConfigImpl(
    @JsonProperty("enabled") override val enabled: Boolean = false,
    @JsonProperty("title") override val title: String = "Puzzles"
) : PuzzlesTabConfig
