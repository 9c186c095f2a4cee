// Stand-in for the Melsadex SDK (not in the tree): the view of a native ad's main image or video.
// Media loading is not rebuilt: the view keeps the asset it shows and its scales.
package tv.melsadex.sdk.renderer

import android.content.Context
import android.widget.FrameLayout
import tv.melsadex.sdk.NativeAsset

class MediaView(context: Context) : FrameLayout(context) {
    var asset: NativeAsset? = null
        private set
    var adScale: Float = 1f
        private set
    var mediaScale: Float = 1f
        private set

    fun bind(asset: NativeAsset?) {
        this.asset = asset
        tag = asset
    }

    fun setAdScale(scale: Float) {
        adScale = scale
    }

    fun setMediaScale(scale: Float) {
        mediaScale = scale
    }
}
