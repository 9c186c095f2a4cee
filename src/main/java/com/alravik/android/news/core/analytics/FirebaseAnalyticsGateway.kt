/*
 * Passes analytics calls straight to FirebaseAnalytics, changing only user property names and
 * values.
 */
package com.alravik.android.news.core.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject

class FirebaseAnalyticsGateway @Inject constructor(
    private val firebaseAnalytics: FirebaseAnalytics
) : AnalyticsGateway {

    override fun logEvent(name: String, params: Bundle) {
        firebaseAnalytics.logEvent(name, params)
    }

    override fun setUserProperty(name: String, value: String?) {
        // The name is cut to its first 24 characters and a non-null value to 36, while a null
        // value stays null. For example, a 30-character name is sent as its first 24.
        firebaseAnalytics.setUserProperty(
            name.take(AnalyticsGateway.GA_USER_PROPERTY_MAX_KEY_LENGTH),
            value?.take(AnalyticsGateway.GA_USER_PROPERTY_MAX_VALUE_LENGTH)
        )
    }

    override fun setDefaultEventParameters(params: Bundle) {
        firebaseAnalytics.setDefaultEventParameters(params)
    }

}
