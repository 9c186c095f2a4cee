// Stand-in for the Melsadex SDK's copy of the Coil image loader (not in the tree): what image to load.
package tv.melsadex.coil.request

import android.content.Context

class ImageRequest private constructor(val context: Context, val data: Any?) {
    class Builder(private val context: Context) {
        private var data: Any? = null

        fun data(data: Any?): Builder = apply { this.data = data }

        fun build(): ImageRequest = ImageRequest(context, data)
    }
}
