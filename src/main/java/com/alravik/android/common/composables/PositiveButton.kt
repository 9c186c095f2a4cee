/*
 * Renders a full-width, 40 dp tall call-to-action button by wrapping the caller's modifier and
 * handing drawing to RoundedButton with a semi-bold (W600) label; the background defaults to
 * Core.Blue.dark.
 */
package com.alravik.android.common.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.alravik.android.news.core.ui.design.Core

@Composable
fun PositiveButton(
    text: String,
    onClick: () -> Unit,
    backgroundColor: Color = Core.Blue.dark,
    modifier: Modifier = Modifier
) {

    // The caller's modifier comes first in the chain, with the fixed height and full width
    // appended after it.
    val buttonModifier =
        modifier.height(40.dp)
            .fillMaxWidth()

    RoundedButton(
        ButtonData(
            text = text,
            onClick = onClick,
            backgroundColor = backgroundColor,
            modifier = buttonModifier,
            fontWeight = FontWeight.W600,
        )
    )
}
