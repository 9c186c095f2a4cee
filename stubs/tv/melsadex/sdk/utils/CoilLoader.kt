// Stand-in for the Melsadex SDK's copy of the Coil image loader (not in the tree): fetches the image
// at a request's URL and decodes it.
package tv.melsadex.sdk.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.melsadex.coil.request.ErrorResult
import tv.melsadex.coil.request.ImageRequest
import tv.melsadex.coil.request.ImageResult
import tv.melsadex.coil.request.SuccessResult

object CoilLoader {
    fun imageLoader(context: Context): ImageLoader = ImageLoader(context.applicationContext)

    class ImageLoader internal constructor(private val context: Context) {
        suspend fun execute(request: ImageRequest): ImageResult = withContext(Dispatchers.IO) {
            try {
                // Loads URLs only, uncached, unlike Coil, which also reads files and caches.
                val url = request.data?.toString() ?: throw IOException("no image URL")
                val bitmap = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                    ?: throw IOException("not an image: $url")
                SuccessResult(BitmapDrawable(context.resources, bitmap), request)
            } catch (e: Exception) {
                ErrorResult(e, request)
            }
        }
    }
}
