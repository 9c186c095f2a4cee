/*
 * Logging shortcuts on any object. Each sends the message at FINE, INFO, WARNING or SEVERE to a
 * java.util.logging logger named after the receiver's simple class name, and a null message is
 * logged as empty text.
 */
@file:JvmName("SelmeMexLoggingHandlerKt")

package com.selmemex.ats.util

import java.util.logging.Level
import java.util.logging.Logger

internal fun Any.logD(message: String?) {
    getLogger().log(Level.FINE, message.orEmpty())
}

internal fun Any.logI(message: String?) {
    getLogger().log(Level.INFO, message.orEmpty())
}

internal fun Any.logW(message: String?) {
    getLogger().log(Level.WARNING, message.orEmpty())
}

internal fun Any.logE(message: String?) {
    getLogger().log(Level.SEVERE, message.orEmpty())
}

private fun Any.getLogger(): Logger {
    return Logger.getLogger(javaClass.simpleName)
}
