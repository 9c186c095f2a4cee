/*
 * Maps a home category string to one of two fixed objects.
 */
package com.alravik.android.configuration.impl

sealed class DefaultHomeCategory(val label: String) {
    object Main : DefaultHomeCategory("MAIN")
    object Sections : DefaultHomeCategory("SECTIONS")

    companion object {
        /**
         * Matching ignores case, so "Main" gives Main, and any other string throws
         * IllegalStateException.
         */
        fun fromConfig(category: String): DefaultHomeCategory {
            return when {
                category.equals("main", true) -> Main
                category.equals("sections", true) -> Sections
                else -> throw IllegalStateException("HomeScreenOptionsCategory: category: ($category) not found")
            }
        }
    }
}
