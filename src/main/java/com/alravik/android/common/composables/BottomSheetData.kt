/*
 * Holds a bottom sheet's visibility flag and its update callback, plus text and button slots, each
 * given as a composable or as plain data.
 */
package com.alravik.android.common.composables

import androidx.compose.runtime.Composable

/**
 * Only visible and updateVisibility are required; every slot defaults to null, so callers fill
 * just the ones they use.
 */
data class BottomSheetData(
    val visible: Boolean,
    val updateVisibility: () -> Unit,
    val primaryText: (@Composable () -> Unit)? = null,
    val primaryTextString: String? = null,
    val secondaryText: (@Composable () -> Unit)? = null,
    val secondaryTextString: String? = null,
    val tertiaryText: (@Composable () -> Unit)? = null,
    val tertiaryTextString: String? = null,
    val positiveButton: (@Composable () -> Unit)? = null,
    val positiveButtonData: ButtonData? = null,
    val negativeButton: (@Composable () -> Unit)? = null,
    val negativeButtonData: ButtonData? = null
)
