/*
 * Meta-annotation rendering an annotated composable at widths of 180dp and 300dp, without a
 * background, in the theme group.
 */
package com.alravik.android.news.core.ui

import androidx.compose.ui.tooling.preview.Preview

@Preview(
    name = "small_width",
    group = "theme",
    showBackground = false, widthDp = 180
)
@Preview(
    name = "largest_width",
    group = "theme",
    showBackground = false, widthDp = 300
)
@Retention(AnnotationRetention.RUNTIME)
annotation class RailSizePreviews
