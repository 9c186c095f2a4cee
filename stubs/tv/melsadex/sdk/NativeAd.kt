// Stand-in for the Melsadex SDK (not in the tree): a native ad and its assets.
package tv.melsadex.sdk

import android.view.View
import androidx.lifecycle.Lifecycle

/** One asset of a native ad: a text, or an image or video at a URL. */
open class NativeAsset(val text: String = "", val url: String? = null)

class NativeAd(
    val title: NativeAsset?,
    val body: NativeAsset?,
    val icon: NativeAsset?,
    val mainImage: NativeAsset?,
    val videoComponent: NativeAsset?,
    val starRating: NativeAsset?,
    val price: NativeAsset?,
    val callToAction: NativeAsset?,
    val advertiser: NativeAsset?,
    val adChoices: NativeAsset?,
    val adScale: Float,
    val mediaScale: Float,
) {
    var containerView: View? = null
        private set
    var lifecycle: Lifecycle? = null
        private set

    fun registerContainerView(view: View) {
        containerView = view
    }

    fun registerLifecycle(lifecycle: Lifecycle?) {
        this.lifecycle = lifecycle
    }
}
