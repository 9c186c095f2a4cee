/*
 * Uri or bitmap image source; Image uses the Uri when both exist.
 */
package com.alravik.android.news.core.ui

import android.net.Uri

import androidx.compose.ui.graphics.ImageBitmap

data class ImageData(
    val contentDescription: String?,
    val uri: Uri? = null,
    val bitmap: ImageBitmap? = null
)
