/*
 * Serves fronts from the application configuration in the configuration repository, which exposes
 * both a current value and a flow of updates.
 */
package com.alravik.android.news.core.data.fronts

import com.alravik.android.configuration.IConfigurationRepository
import com.alravik.android.core.di.DataLayer
import com.alravik.android.news.core.entities.content.fronts.Front
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest

class FrontRepositoryImpl @Inject constructor(
    private val configurationRepository: IConfigurationRepository,
    @DataLayer private val dataDispatcher: CoroutineDispatcher
) : FrontRepository {

    /**
     * The id is not used: this returns the configured forYouFront, or null when no configuration
     * is present or it has none.
     */
    override suspend fun getFront(id: String): Front? =
        configurationRepository.applicationConfiguration.value?.forYouFront

    override fun getFronts(): Flow<List<Front>> {
        // Each configuration emission becomes a list of zero or one front, so a null configuration
        // or a missing forYouFront gives an empty list.
        return configurationRepository.applicationConfiguration.mapLatest { value ->
            listOf(value?.forYouFront).filterNotNull()
        }
    }
}
