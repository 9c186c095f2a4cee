package com.alravik.android.core_networking

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlin.random.Random

/**
 * Delays coroutine for a random amount of time.
 *
 * @param maxMilliseconds max amount of time to wait
 */
suspend fun jitter(maxMilliseconds: Long) {
    // Throws if maxMilliseconds is zero or negative, since the upper bound is exclusive.
    delay(Random.nextLong(0, maxMilliseconds))
}

/**
 * CoroutineExceptionHandler to ignore the exception. Logs to printStackTrace
 */
private val ignoreCoroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
    exception.printStackTrace()
}

/**
 * Get the ignoreCoroutineExceptionHandler
 */
fun getIgnoreCoroutineExceptionHandler(): CoroutineExceptionHandler {
    // Use where a coroutine failure should be logged and not crash the app.
    return ignoreCoroutineExceptionHandler
}
