/*
 * Draws an ImageData: a non-null uri is loaded by Glide, otherwise the bitmap is drawn, and with
 * neither nothing is composed. The preview passes a placeholder bitmap through all three preview
 * annotation sets.
 */
package com.alravik.android.news.core.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun Image(
    imageData: ImageData,
    modifier: Modifier = Modifier,
) {
    with(imageData) {
        if (uri != null) {
            GlideImage(
                model = uri,
                contentDescription = imageData.contentDescription,
                modifier = modifier
            )
        } else {
            bitmap?.let {
                // Resolves to the foundation Image overload by its bitmap parameter, not to this
                // function.
                Image(
                    bitmap = it,
                    contentDescription = contentDescription,
                    modifier = modifier
                )
            }
        }
    }
}

@AdPreviews
@PduxPreviews
@RailSizePreviews
@Composable
fun ImagePreview() {
    // uri is null, so the bitmap branch is previewed.
    Image(
        imageData = ImageData(
            contentDescription = null, uri = null,
            bitmap = ImageBitmap.imageResource(R.drawable.imageview_placeholder_large)
        )
    )
}
