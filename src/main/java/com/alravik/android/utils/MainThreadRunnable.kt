/*
 * Runs up to three optional actions on the Android main thread, in the order function,
 * cancelableFunction, runnable. It runs them directly when already on that thread and posts them
 * to a main-looper Handler otherwise, keeping the request from cancelableFunction for cancel().
 */
package com.alravik.android.utils

import android.os.Handler
import android.os.Looper
import com.alravik.android.content.CancelableRequest

class MainThreadRunnable(
    val function: (() -> Unit)? = null,
    val cancelableFunction: (() -> CancelableRequest)? = null,
    val runnable: Runnable? = null) : Runnable {
        var cancelableRequest: CancelableRequest? = null

        override fun run() {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                function?.invoke()
                cancelableRequest = cancelableFunction?.invoke()
                runnable?.run()
            } else {
                Handler(Looper.getMainLooper()).post {
                    function?.invoke()
                    cancelableRequest = cancelableFunction?.invoke()
                    runnable?.run()
                }
            }
        }

        /**
         * Does nothing before the posted block has run or without a cancelableFunction.
         */
        fun cancel() {
            cancelableRequest?.let {
                it.cancel()
            }
        }
    }
