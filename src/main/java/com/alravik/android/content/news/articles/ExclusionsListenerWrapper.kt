/*
 * Forwards exclusion-array results and errors to an optional parent listener, always through
 * invokeCallback with true; with a null parent both outcomes are dropped.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.content.news.articles.entities.Exclusion
import com.alravik.android.core_networking.ContentRetrievalListener

class ExclusionsListenerWrapper(val parentListener: ContentRetrievalListener<Array<Exclusion>>?)
    : ContentRetrievalListener<Array<Exclusion>> {

    override fun onResponse(data: Array<Exclusion>) {
        invokeCallback(true) {
            parentListener?.onResponse(data)
        }
    }

    override fun onError(e: Exception) {
        invokeCallback(true) {
            parentListener?.onError(e)
        }
    }
}
