package com.alravik.android.core_networking

import com.alravik.android.content.CancelableRequest

/**
 * Submit returns a handle the caller uses to cancel the request later.
 */
interface CancelableRetrofitRequest : CancelableRequest {
    /**
     * Submit requests to be cancelled later.
     *
     * @return a cancelable reference to the request in flight.
     */
    fun submit(): CancelableRequest
}
