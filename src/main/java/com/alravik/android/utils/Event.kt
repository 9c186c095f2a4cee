package com.alravik.android.utils

/**
 * A value published through LiveData that must be handled once (a navigation, a message).
 */
open class Event<out T>(private val content: T) {

    /**
     * A plain flag, so the first read by any observer consumes the content for all of them.
     */
    private var hasBeenHandled = false

    /**
     * The content the first time it's read, null afterwards.
     */
    val contentIfNotHandled: T?
        get() = if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
}
