package com.alravik.android.subscriptions

import com.alravik.android.content.gup.impl.GupStatus
import com.alravik.android.core_networking.ContentRetrievalListener

/**
 * Implementation of [ContentRetrievalListener] that handles responses from Gup.
 * Processes response ([GupStatus.status]) into responses for [StatusListener.onResponse]
 * and [StatusListener.onError].
 */
internal class GupStatusListener(private val listener: StatusListener? = null) : ContentRetrievalListener<GupStatus> {

    override fun onResponse(response: GupStatus) {
        // Only 200 counts as success. For example, 404 or 500 gives onError(false), while 503 or
        // 302 gives onError(true).
        if (response.status == 200) {
            listener?.onResponse(true, response.subscription_details)
        } else {
            // Client errors and internal server errors are reported as fail-closed; any other failure is reported as fail-open
            listener?.onError(
                response.status != 500 && response.status !in 400..499
            )
        }
    }

    /**
     * Exceptions are always reported as fail-closed. With no listener, every result is dropped.
     */
    override fun onError(e: Exception) {
        listener?.onError(false, e)
    }
}
