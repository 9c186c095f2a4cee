package com.alravik.android.utils

import com.alravik.android.content.CancelableRequest
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask

/**
 * A queued task that starts a request. Canceling it stops the task if it hasn't run yet, and
 * cancels the request it started if it has.
 */
class CancelableFutureTask(function: () -> CancelableRequest) :
    FutureTask<CancelableRequest>(Callable { function() }), CancelableRequest {

    override fun cancel() {
        // cancel(false) fails only when the task is already done or canceled. In that case the
        // request it started, if any, is canceled. A failed get() yields null.
        if (!cancel(false) && isDone) {
            runCatching { get() }.getOrNull()?.cancel()
        }
    }

    override fun isCanceled(): Boolean =
        isCancelled || (isDone && runCatching { get() }.getOrNull()?.isCanceled == true)
}
