package com.alravik.android.news.core.ui.design

import androidx.compose.ui.graphics.Color

/**
 * Same ARGB value as Core.Gray.primary, so both render identically.
 */
val NeutralGray4 = Color(0xFF626262)
