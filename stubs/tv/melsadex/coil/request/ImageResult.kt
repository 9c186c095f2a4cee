// Stand-in for the Melsadex SDK's copy of the Coil image loader (not in the tree): the outcome of
// loading an image.
package tv.melsadex.coil.request

import android.graphics.drawable.Drawable

sealed class ImageResult {
    abstract val request: ImageRequest
}

class SuccessResult(val drawable: Drawable, override val request: ImageRequest) : ImageResult()

class ErrorResult(val throwable: Throwable, override val request: ImageRequest) : ImageResult()
