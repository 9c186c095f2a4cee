package com.alravik.android.subscriptions

import com.alravik.android.content.gup.entities.GupUser

/**
 * Outcome of a login, account or user-data request to the account service (Gup).
 */
interface GupListener {
    /** The user record arrived, with its raw JSON, for the given feature (null: the default one). */
    fun onSuccess(user: GupUser, jsonUser: String, featureName: String?)

    /** The login handed back its session keys. */
    fun onAuthenticated(llSessionKey: String?, sessionKey: String?)

    /**
     * The request was canceled; this call carries no user, session keys or error flags.
     */
    fun onCancel()

    /** failOpen: the service failed in a way that grants access; isNetworkError: no connection. */
    fun onError(failOpen: Boolean, isNetworkError: Boolean)
}
