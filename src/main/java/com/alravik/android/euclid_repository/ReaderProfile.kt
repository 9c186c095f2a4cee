/*
 * Holds per-section read counts and suggested section names, both mutable.
 */
package com.alravik.android.euclid_repository

data class ReaderProfile(
    val sectionConsumeCount: MutableMap<String, Int>,
    val suggested: MutableSet<String>
)
