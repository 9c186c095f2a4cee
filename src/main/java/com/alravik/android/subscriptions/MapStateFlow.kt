/*
 * A cold flow: each collect call collects the upstream anew, wrapping the caller's collector so
 * every value arrives already transformed.
 */
package com.alravik.android.subscriptions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MapStateFlow<T,R>(
    private val upstream: Flow<T>,
    private val transform: (T) -> R?
) : Flow<R?> {

    override suspend fun collect(collector: FlowCollector<R?>) {
        upstream.collect(MapStateCollector(collector, transform))
    }
}
