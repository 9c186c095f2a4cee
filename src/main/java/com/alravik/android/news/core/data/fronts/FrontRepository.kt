/*
 * Contract for fetching one front by id, or observing the fronts as a stream.
 */
package com.alravik.android.news.core.data.fronts

import com.alravik.android.news.core.entities.content.fronts.Front
import kotlinx.coroutines.flow.Flow

interface FrontRepository {
    suspend fun getFront(id: String): Front?
    fun getFronts(): Flow<List<Front>>
}
