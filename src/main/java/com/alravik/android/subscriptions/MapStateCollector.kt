/*
 * Passes each upstream value through the transform and emits the possibly null result to the
 * wrapped downstream collector.
 */
package com.alravik.android.subscriptions

import kotlinx.coroutines.flow.FlowCollector

internal class MapStateCollector<T,R>(
    private val collector: FlowCollector<R?>,
    private val transform: (T) -> R?
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(transform(value))
    }
}
