// Stand-in for the Melsadex SDK (not in the tree): coroutine contexts whose failures are logged
// instead of crashing the app.
package tv.melsadex.sdk.utils

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import tv.melsadex.sdk.utils.logger.MelsadexLog

object SafeDispatcherContexts {
    private val handler = CoroutineExceptionHandler { _, throwable ->
        MelsadexLog.e("SafeDispatcherContexts", "coroutine failed: ${throwable.message}")
    }

    val IO: CoroutineContext = Dispatchers.IO + handler
    val main: CoroutineContext = Dispatchers.Main + handler
}
