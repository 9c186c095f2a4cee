/*
 * When bloom filters need a refresh, they are synced directly if automatic sync is on, and
 * otherwise SHOULD_SYNCHRONIZE is dispatched. When no refresh is needed, SYNC_FULL is dispatched,
 * but only in test mode or with an API key.
 */
package com.selmemex.ats

import com.selmemex.ats.model.LREvent
import com.selmemex.ats.util.logI
import kotlinx.coroutines.CoroutineScope

internal suspend fun loadSdkBloomFilters(coroutineScope: CoroutineScope) {
    LRAtsManagerHelper.run {
        val shouldRefreshBloomFilter = needToRefreshBloomFilters()
        logI(coroutineScope, "Should refresh bloom filters: $shouldRefreshBloomFilter")
        if (shouldRefreshBloomFilter) {
            val shouldSyncAutomatically =
                configurationProvider?.configuration?.syncConfiguration?.isAutomaticSyncEnabled == true
            if (shouldSyncAutomatically) {
                syncFilters(null)
            } else {
                dispatchEvent(LREvent.SHOULD_SYNCHRONIZE)
            }
        } else {
            if (isTestModeActive() || isApiKeyProvided()) {
                dispatchEvent(LREvent.SYNC_FULL)
            }
        }
    }
}
