// Stand-in for the Melsadex SDK (its adapter is kept in the tree under a renamed package; this class
// is not): the width-to-height ratio of an ad.
package tv.melsadex.sdk

import kotlin.math.roundToInt

class AdRatio(val width: Int, val height: Int) {
    /** The height for the given width, e.g. 202 for 16:9 at width 360 (rounded, so 203 for 16:9 at 361). */
    fun calculateHeight(forWidth: Int): Int = (forWidth.toDouble() * height / width).roundToInt()
}
