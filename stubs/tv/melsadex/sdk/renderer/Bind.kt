// Stand-in for the Melsadex SDK (not in the tree): ties a view of the app's native ad layout to an
// asset of the ad; a text view shows a text asset.
package tv.melsadex.sdk.renderer

import android.view.View
import android.widget.TextView
import tv.melsadex.sdk.NativeAsset

fun View.bind(asset: NativeAsset?) {
    tag = asset
    if (this is TextView && asset != null) text = asset.text
}
