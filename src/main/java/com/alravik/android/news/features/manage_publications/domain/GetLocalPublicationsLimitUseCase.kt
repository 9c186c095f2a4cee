/*
 * Works out how many local publications a user may follow, from subscription feature access and
 * the app configuration. A configuration value that is missing falls back to five. A result of
 * zero stands for no limit, which GetLocalPublicationsUseCase honours by skipping truncation.
 */
package com.alravik.android.news.features.manage_publications.domain

import com.alravik.android.configuration.IConfigurationRepository
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.subscriptions.di.SubscriptionModule
import javax.inject.Inject

class GetLocalPublicationsLimitUseCase @Inject constructor(
    private val appConfigRepository: IConfigurationRepository
) {
    operator fun invoke(): Int {
        val configuration = appConfigRepository.applicationConfiguration.value
        val legacySubscriptionDataSource = SubscriptionModule.getLegacySubscriptionDataSource()

        // The first matching branch wins, so a user with both features gets the unlimited value.
        val limit = when {
            legacySubscriptionDataSource.hasFeatureAccess(SubscriptionFeature.NetworkAccess.id) -> UNLIMITED
            legacySubscriptionDataSource.hasFeatureAccess(SubscriptionFeature.ExpandedAccess.id) -> configuration?.expandedPublicationsLimit
            else -> configuration?.defaultPublicationsLimit
        }

        return limit ?: DEFAULT_LIMIT
    }
}

private const val DEFAULT_LIMIT = 5
private const val UNLIMITED = 0
