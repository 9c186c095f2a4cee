// Stand-in for the Melsadex SDK (not in the tree): the view an in-read ad plays in.
package tv.melsadex.sdk.renderer

import android.content.Context
import android.widget.FrameLayout

class InReadAdView(context: Context) : FrameLayout(context) {
    /** Releases the ad; the view is left empty. */
    fun clean() {
        removeAllViews()
    }
}
