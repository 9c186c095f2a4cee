/*
 * Reads the "subscription_support" document URL from the injected app configuration and passes it,
 * with the support title, to setUpWebPage. That function sets the layout, the toolbar and a
 * JavaScript-enabled WebView, then loads the page.
 */
package com.alravik.android.news.settings

import android.os.Bundle
import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.configuration.ILocalPropertiesConfiguration
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The subscription support page, the configuration's "subscription_support" document.
 */
@AndroidEntryPoint
class ActivitySubscriptionSupport : Hilt_ActivitySubscriptionSupport() {

    @Inject
    lateinit var appConfig: IApplicationConfiguration

    @Inject
    lateinit var localPropertiesConfiguration: ILocalPropertiesConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWebPage(getString(R.string.subscription_support_title), appConfig.getDocumentUrl("subscription_support"))
    }
}
