/*
 * Meta-annotation that renders an annotated composable twice in the theme group, default and night
 * mode, each with background shown on its own fixed background colour.
 */
package com.alravik.android.news.core.ui

import android.content.res.Configuration

import androidx.compose.ui.tooling.preview.Preview

@Preview(
    name = "light_theme",
    group = "theme",
    showBackground = true,
    backgroundColor = 0xffffffff
)
@Preview(
    name = "dark_theme",
    group = "theme",
    showBackground = true,
    backgroundColor = 0xff0a402e,
    uiMode = Configuration.UI_MODE_NIGHT_YES or Configuration.UI_MODE_TYPE_NORMAL,
)
@Retention(AnnotationRetention.RUNTIME)
annotation class PduxPreviews
