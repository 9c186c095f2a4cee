package com.alravik.android.utils

import java.util.concurrent.FutureTask

/**
 * A task of the single background executor that records that executor's thread id when it
 * runs, so work submitted from that thread runs inline instead of waiting behind itself.
 */
class ThreadRecordingFutureTask<V>(runnable: Runnable, result: V) : FutureTask<V>(runnable, result) {

    override fun run() {
        // Set before the work starts, so the id is already recorded while the work runs.
        executorThreadId = Thread.currentThread().id
        super.run()
    }
}
