/*
 * Draws a Material button from a ButtonData bundle, taking the click handler, modifier, border and
 * background colour from the data while fixing the pill shape (20 dp corners).
 */
package com.alravik.android.common.composables

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alravik.android.news.core.ui.design.unifySans

@Composable
fun RoundedButton(buttonData: ButtonData) {
    Button(
        onClick = buttonData.onClick,
        modifier = buttonData.modifier,
        shape = RoundedCornerShape(20.dp),
        border = buttonData.border,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = buttonData.backgroundColor
        )
    ) {
        // Only the label colour and weight vary per caller; the 15 sp unifySans font and 16 sp
        // line height are fixed so every such button matches.
        Text(
            text = buttonData.text,
            color = buttonData.textColor,
            fontSize = 15.sp,
            fontWeight = buttonData.fontWeight,
            fontFamily = unifySans,
            lineHeight = 16.sp,
        )
    }
}
