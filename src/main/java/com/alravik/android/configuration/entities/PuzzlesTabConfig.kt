/*
 * A switch and title for the puzzles tab, which Jackson deserializes as PuzzlesTabConfigImpl.
 */
package com.alravik.android.configuration.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonDeserialize(`as` = PuzzlesTabConfigImpl::class)
interface PuzzlesTabConfig {
    val enabled: Boolean
    val title: String
}
