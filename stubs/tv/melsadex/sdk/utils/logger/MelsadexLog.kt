// Stand-in for the Melsadex SDK (not in the tree): its log.
package tv.melsadex.sdk.utils.logger

import android.util.Log

object MelsadexLog {
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }

    fun w(tag: String, message: String) {
        Log.w(tag, message)
    }
}
