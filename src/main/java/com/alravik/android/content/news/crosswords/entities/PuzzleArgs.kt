/*
 * Carries a puzzle's route (default "/") and new-engine flag (default false).
 */
package com.alravik.android.content.news.crosswords.entities

data class PuzzleArgs(val route: String = "/", val newEngineRequired: Boolean = false)
