// Stand-in for the Melsadex SDK (not in the tree): its remote error log. The log server cannot be
// reached, so no logger is ever created and getLatestInstance() returns null.
package tv.melsadex.sdk.utils.sumologger

import android.util.Log

class SumoLogger private constructor() {
    fun sendError(location: String, message: String, throwable: Throwable?) {
        Log.e("SumoLogger", "$location: $message", throwable)
    }

    companion object {
        @Volatile
        private var latest: SumoLogger? = null

        fun getLatestInstance(): SumoLogger? = latest
    }
}
