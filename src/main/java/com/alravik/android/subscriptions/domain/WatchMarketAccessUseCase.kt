/*
 * Turns a site code into a stream of whether that site's subscription user has market access. It
 * chooses either the main user stream or the per-site stream once, then maps each emitted user to
 * a Boolean.
 */
package com.alravik.android.subscriptions.domain

import com.alravik.android.configuration.IConfigurationRepository
import com.alravik.android.subscriptions.SubscriptionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class WatchMarketAccessUseCase @Inject constructor(
    private val subscriptionRepository: SubscriptionRepository,
    private val configurationRepository: IConfigurationRepository
) {
    operator fun invoke(siteCode: String): Flow<Boolean> {
        // The configuration is read once per call, so a later change does not switch a Flow that
        // was already returned; with no configuration, the per-site stream is used.
        val appConfig = configurationRepository.applicationConfiguration.value 
        val isMainSite = appConfig?.siteCode == siteCode
        
        // Use the main GUP user Flow if siteCode matches the current site, else the per-site GUP user Flow
        val userFlow = if (isMainSite) {
            subscriptionRepository.watchMainGupUser()
        } else {
            subscriptionRepository.watchGupUser(siteCode)
        }
        
        // A null user, meaning none is loaded, maps to false.
        return userFlow.map { user ->
            user?.hasMarketAccess() ?: false
        }
    }
}
