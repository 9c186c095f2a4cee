/*
 * Builds a user-site e-newspaper URL that carries the current lls key as a query parameter. The
 * host comes from the app config hostname, and the same staging prefix rule applies.
 */
package com.alravik.android.news.features.e_edition

import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.news.features.configuration.AppConfigRepository
import com.alravik.android.subscriptions.SubscriptionRepository

import java.net.URL

import javax.inject.Inject

/**
 * Determine correct URL for eNewspaper view.
 */
class GetNativeEEditionUrlUseCase @Inject constructor(
    private val appConfigRepository: AppConfigRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val preferencesRepository: IPreferencesRepository
) {
    operator fun invoke(): URL {
        // Read once per call; a null key is written by the string template as "lls-key=null".
        val llsKey = subscriptionRepository.llsKey.value
        val domain = appConfigRepository.current.hostname
        val env = preferencesRepository.getGupEnvironmentTag()
        val stage = if (preferencesRepository.getDebugSettingsEnabled() && (env == null || env.equals("STAGING", true))) "-stage" else ""
        // The key is inserted as is, without URL encoding.
        val url = "https://user$stage.$domain/user/enewspaper/?lls-key=$llsKey"
        return URL(url)
    }
}
