/*
 * AlravikNewsTheme picks the default dark or light Material palette, following the system setting
 * unless darkTheme is passed, and pairs it with the shared typography and shapes around content.
 */
package com.alravik.android.common.ui.compose

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

import com.alravik.android.news.core.ui.design.typography

val darkColorPalette = darkColors()

val lightColorPalette = lightColors()

@Composable
fun AlravikNewsTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {

    val colors = if (darkTheme) {
        darkColorPalette
    } else {
        lightColorPalette
    }
    MaterialTheme(
        colors = colors,
        typography = typography,
        shapes = shapes,
        content = content
    )

}
