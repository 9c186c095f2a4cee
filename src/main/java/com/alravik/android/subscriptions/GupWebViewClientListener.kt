package com.alravik.android.subscriptions

import android.webkit.WebView
import com.alravik.android.utils.Network

class GupWebViewClientListener(
    val webView: WebView,
    val anonymousId: String?,
    val listener: GupListener
) : AppWebViewClient.AppWebViewClientListener {
    /**
     * Written only by the authenticated step and read by the success step, so the keys outlive a
     * continue-url page load in between.
     */
    var llSessionKey: String? = null
    var sessionKey: String? = null

    override fun onHandleAppUrl(url: String, returnParams: Map<String, String?>): Boolean {
        when (url) {
            "app://login-cancel/" -> listener.onCancel()
            "app://login-success/" -> {
                if (llSessionKey == null && sessionKey == null) {
                    // Returning false leaves the success URL unhandled, so success without any
                    // stored key never notifies the listener or requests user data.
                    return false
                }

                listener.onAuthenticated(llSessionKey, sessionKey)
                Gup.requestUserData(longLivedSessionKey = llSessionKey, anonymousId = anonymousId, listener = listener)
                    .run { ActivityGup.requestCount = this }
            }
            "app://login-authenticated/" -> {
                llSessionKey = returnParams?.get("lls-key")
                sessionKey = returnParams?.get("session-key")

                if (llSessionKey == null && sessionKey == null) {
                    listener.onError(true, false)
                } else {
                    val continueUrl = returnParams?.get("continue-url")
                    if (continueUrl == null || continueUrl == "app://login-success/") {
                        // This branch holds at least one key, so the recursive call passes the key
                        // check; its result is ignored.
                        onHandleAppUrl("app://login-success/", returnParams)
                    } else {
                        webView.loadUrl(continueUrl)
                    }
                }
            }
        }

        return true
    }

    override fun onError(errorCode: Int, message: String, failingUrl: String) {
        when (errorCode) {
            ERROR_CANCEL -> listener.onCancel()
            else -> {
                val isNetworkError = Network.isNetworkAvailable(webView.context).not()
                // Online gives failOpen true; offline gives failOpen false and isNetworkError
                // true.
                listener.onError(!isNetworkError, isNetworkError)
            }
        }
    }

    companion object {
        private const val ERROR_CANCEL = -10
    }
}
