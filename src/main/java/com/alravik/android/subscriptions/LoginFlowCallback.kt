/*
 * Handles the OkHttp response to a login status check. Both outcomes first tell the optional
 * listener the check is complete, then report to the subscription listener. Network failures and
 * server errors report onError; any other response launches Gup login with the stored keys and
 * qsps.
 */
package com.alravik.android.subscriptions

import android.content.Context
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class LoginFlowCallback(
        private val listener: SubscriptionManager.LoginStatusCheckListener?,
        private val subscriptionListener: SubscriptionGupListener,
        private val context: Context,
        private val llsKey: String,
        private val sessionKey: String,
        private val anonymousId: String,
        private val qsps: String
    ) : Callback {

    /**
     * A network-level failure reports onError with both flags false.
     */
    override fun onFailure(call: Call, e: IOException) {
        listener?.onComplete()
        subscriptionListener.onError(false, false)
    }

    override fun onResponse(call: Call, response: Response) {
        listener?.onComplete()
        // Only codes 500 and above count as server errors; every lower code, including 4xx, falls
        // through to launching login.
        if (response.code >= 500) subscriptionListener.onError(true, false)
        else Gup.launchLogin(context, llsKey, sessionKey, anonymousId, subscriptionListener, qsps)
    }
}
