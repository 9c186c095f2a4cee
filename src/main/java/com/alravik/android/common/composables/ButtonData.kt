/*
 * Describes a button's label, click action and styling, for RoundedButton to draw.
 */
package com.alravik.android.common.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import com.alravik.android.news.core.ui.design.Core

/**
 * Only text and onClick are required; the defaults give white W600 text on Core.Blue.primary with
 * no border.
 */
data class ButtonData(
    val text: String,
    val textColor: Color = Color.White,
    val onClick: () -> Unit,
    val backgroundColor: Color = Core.Blue.primary,
    val modifier: Modifier = Modifier,
    val fontWeight: FontWeight = FontWeight.W600,
    val border: BorderStroke? = null
)
