/*
 * Answers whether the stored user for a publication has market access by asking the subscription
 * repository.
 */
package com.alravik.android.subscriptions.domain

import com.alravik.android.subscriptions.SubscriptionRepository

import javax.inject.Inject

class CheckMarketAccessUseCase @Inject constructor (
    private val subscriptionRepository: SubscriptionRepository
) {
    suspend operator fun invoke(localPublication: String?): Boolean {

        val gupUser = subscriptionRepository.getGupUser(localPublication)
        // If no user is found, the result is false rather than null.
        return gupUser?.hasMarketAccess() ?: false
    }
}
