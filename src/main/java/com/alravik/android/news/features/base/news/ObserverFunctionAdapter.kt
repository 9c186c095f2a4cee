/*
 * Wraps a plain function as a LiveData Observer whose equality follows the wrapped function. Two
 * adapters built around the same function instance therefore count as the same observer.
 */
package com.alravik.android.news.features.base.news

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionAdapter(
    private val function: (t: Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) = function(t)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality and hashCode both come from the function delegate, so removing an observer works
     * with any new adapter built around the same function.
     */
    override fun equals(other: Any?) =
            other is Observer<*> &&
                    other is FunctionAdapter &&
                    getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode() = getFunctionDelegate().hashCode()
}
