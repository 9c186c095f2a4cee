/*
 * Queues work on one shared single-thread executor so it runs after pending initialization, or
 * runs it at once when nothing is pending. The maybe functions test two futures through
 * isQueueActive. The add functions run the work inline when the caller is already on the executor
 * thread, and submit it otherwise. Main-thread variants wrap the work in MainThreadRunnable before
 * submitting.
 */
package com.alravik.android.utils

import com.alravik.android.content.CancelableRequest
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

/**
 * A single thread means submitted tasks run one at a time, in submission order.
 */
private val taskExecutor = Executors.newSingleThreadExecutor()

/**
 * Queues the request while either future is unfinished; otherwise calls function at once and
 * returns its request directly.
 */
fun maybeAddCancelableMainThreadRequest(initializer: Future<*>?, lastTask: Future<*>?, function: () -> CancelableRequest) =
        if (isQueueActive(initializer, lastTask)) {
            addMainThreadRequest(function)
        } else {
            function()
        }

/**
 * Returns the queued Future, or null when the runnable already ran on the calling thread.
 */
fun maybeAddMainThreadTask(initializer: Future<*>?, lastTask: Future<*>?, runnable: Runnable) =
        if (isQueueActive(initializer, lastTask)) {
            addMainThreadTask(runnable)
        } else {
            runnable.run()
            null
        }



fun maybeAddMainThreadTask(initializer: Future<*>?, lastTask: Future<*>?, function: () -> Unit) =
    if (isQueueActive(initializer, lastTask)) {
        addMainThreadTask(function)
    } else {
        function()
        null
    }

/**
 * Both null, or both done, gives false, so callers run the work immediately.
 */
fun isQueueActive(initializer: Future<*>?, lastTask: Future<*>?) = (initializer != null && !initializer.isDone) || (lastTask != null && !lastTask.isDone)

/**
 * On the executor thread the work runs at once, so it is not queued behind the task that is
 * currently running; the returned FutureTask is already complete.
 */
fun addBackgroundTask(runnable: Runnable) = if (Thread.currentThread().id == executorThreadId) {
    FutureTask(runnable, true).also {
        it.run()
    }
} else {
    taskExecutor.submit(ThreadRecordingFutureTask(runnable, true))
}

fun addBackgroundTask(function: () -> Unit) = if (Thread.currentThread().id == executorThreadId) {
    FutureTask(kotlinx.coroutines.Runnable { function() }, true).also {
        it.run()
    }
} else {
    taskExecutor.submit(ThreadRecordingFutureTask(kotlinx.coroutines.Runnable { function() }, true))
}


fun addMainThreadTask(runnable: Runnable) = if (Thread.currentThread().id == executorThreadId) {
    FutureTask(runnable, true).also {
        it.run()
    }
} else {
    taskExecutor.submit(ThreadRecordingFutureTask(MainThreadRunnable(runnable = runnable), true))
}

fun addMainThreadTask(function: () -> Unit) = if (Thread.currentThread().id == executorThreadId) {
    FutureTask(kotlinx.coroutines.Runnable { function() }, true).also {
        it.run()
    }
} else {
    taskExecutor.submit(ThreadRecordingFutureTask(MainThreadRunnable(function = function), true))
}

fun addMainThreadRequest(function: () -> CancelableRequest) = CancelableFutureTask { function() }.also {
    if (Thread.currentThread().id == executorThreadId) {
        it.run()
    } else {
        taskExecutor.submit(it)
    }
}


/**
 * Stays -1 until assigned, and no thread id equals -1, so until then every add call submits to the
 * executor.
 */
internal var executorThreadId = -1L
