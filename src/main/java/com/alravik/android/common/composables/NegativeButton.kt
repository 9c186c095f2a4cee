/*
 * Draws a white button with gray text and a 1dp gray border by filling ButtonData and passing it
 * to RoundedButton.
 */
package com.alravik.android.common.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.alravik.android.news.core.ui.design.Core

@Composable
fun NegativeButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Height 40dp and fillMaxWidth are appended after the caller's modifier, and W600 restates
    // ButtonData's default weight.
    RoundedButton(
        buttonData = ButtonData(
            text = text,
            textColor = Core.Gray.primary,
            onClick = onClick,
            backgroundColor = Color.White,
            modifier = modifier.height(40.dp).fillMaxWidth(),
            border = BorderStroke(1.dp, Core.Gray.primary),
            fontWeight = FontWeight.W600
        )
    )
}
