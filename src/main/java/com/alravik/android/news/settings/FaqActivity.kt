package com.alravik.android.news.settings

import android.os.Bundle
import com.alravik.android.configuration.IApplicationConfiguration
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The frequently asked questions page, from the app configuration's FAQ URL.
 */
@AndroidEntryPoint
class FaqActivity : Hilt_FaqActivity() {

    @Inject
    lateinit var appConfig: IApplicationConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // appConfig is already set here, because the Hilt base injects fields as soon as the
        // context is available, before onCreate.
        setUpWebPage(getString(R.string.faq_title), appConfig.faqUrl)
    }
}
