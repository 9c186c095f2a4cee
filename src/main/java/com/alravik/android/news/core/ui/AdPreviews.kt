/*
 * Meta-annotation that renders an annotated composable in two previews in the theme group, default
 * and night mode, both without a background.
 */
package com.alravik.android.news.core.ui

import android.content.res.Configuration

import androidx.compose.ui.tooling.preview.Preview

@Preview(
    name = "light_theme",
    group = "theme",
    showBackground = false
)
@Preview(
    name = "dark_theme",
    group = "theme",
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_YES or Configuration.UI_MODE_TYPE_NORMAL,
)
@Retention(AnnotationRetention.RUNTIME)
annotation class AdPreviews
