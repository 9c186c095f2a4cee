package com.alravik.android.core_networking

/**
 * Supplies a response retrieved from cache or from the network.
 */
interface CacheRetrievalListener<T> {
    /**
     * Called when a response is returned successfully from cache or the network.
     * @param data the retrieved response
     */
    fun onResponse(data: T)
}
