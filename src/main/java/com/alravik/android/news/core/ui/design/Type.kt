/*
 * Builds the app's text styles from one bundled font family whose three weights map to separate
 * font resources, used by both a Material typography and a standalone header style.
 */
package com.alravik.android.news.core.ui.design

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.alravik.android.news.core.ui.R

// Unify Sans in its normal, bold and semibold weights
val unifySans = FontFamily(
    Font(R.font.unify_sans, weight = FontWeight.Normal),
    Font(R.font.unify_sans_bold, weight = FontWeight.Bold),
    Font(R.font.unify_sans_semibold, weight = FontWeight.SemiBold)
)

/**
 * Only body1 is set here, so every other Typography slot keeps its Material default rather than
 * unifySans.
 */
val typography = Typography(
    body1 = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        fontFamily = unifySans
    )
)

/**
 * Weight 600 is the same as FontWeight.SemiBold, so this picks the unify_sans_semibold font;
 * lineHeight equal to fontSize adds no extra spacing between lines.
 */
val moduleHeader = TextStyle(
    fontWeight = FontWeight(600),
    fontSize = 22.sp,
    lineHeight = 22.sp,
    fontFamily = unifySans
)
