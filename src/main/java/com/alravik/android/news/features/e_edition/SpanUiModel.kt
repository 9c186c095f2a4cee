/*
 * Immutable value holding a span's text with its start and end indices.
 */
package com.alravik.android.news.features.e_edition

data class SpanUiModel(
    val text: String,
    val startIndex: Int,
    val endIndex: Int
)
