// Stand-in for the Melsadex SDK (not in the tree): view size helpers.
package tv.melsadex.sdk.utils

import android.content.Context
import kotlin.math.roundToInt

object ViewUtils {
    /** Density-independent pixels to pixels at the context's screen density. */
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
