package com.alravik.android.subscriptions

/**
 * Data class to carry login session keys
 * @property longLivedSessionKey, the long lived session key obtained after user signs in
 * @property sessionKey, the session key obtained after user is authenticated
 * */
internal data class SessionKeys(val longLivedSessionKey: String?, val sessionKey: String?)
