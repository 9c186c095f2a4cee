/*
 * Builds the e-edition URL from the current app config and debug preferences. The holder loads
 * this URL and also uses its host for the login-cookie check.
 */
package com.alravik.android.news.features.e_edition

import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.news.features.configuration.AppConfigRepository

import java.net.URL

import javax.inject.Inject

/**
 * Determine correct URL for eNewspaper view.
 */
class GetEEditionUrlUseCase @Inject constructor(
    private val appConfigRepository: AppConfigRepository,
    private val preferencesRepository: IPreferencesRepository
) {
    operator fun invoke(): URL {
        val config = appConfigRepository.current
        val site = config.siteCode
        val env = preferencesRepository.getGupEnvironmentTag()
        val stage = if (preferencesRepository.getDebugSettingsEnabled() && (env == null || env.equals("STAGING", true))) "-stage" else ""
        val domain = config.fireFlyConfig.hostname
        val fireFlyId = config.fireFlyConfig.uaid
        // A non-empty configured URL always wins; the built address is only the fallback.
        val paperUrl = config.eNewspaperConfig.url.ifEmpty {
            "https://user$stage.$domain/$fireFlyId/user/enewspaper?utm_source=native&utm_campaign=$site&utm_medium=enewspaper&bbchoicetoken=bb_html5"
        }

        return URL(paperUrl)
    }
}
