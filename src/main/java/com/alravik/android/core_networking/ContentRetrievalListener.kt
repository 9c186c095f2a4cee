/*
 * Callback that receives either a successful result of type T or an exception.
 */
package com.alravik.android.core_networking

interface ContentRetrievalListener<T> {
    fun onResponse(data: T)
    fun onError(e: Exception)
}
