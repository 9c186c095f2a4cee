package com.alravik.android.news.core.network

import com.alravik.android.news.core.entities.content.Content

/**
 * A service for interacting with [Content].
 */
interface ContentService {
    /**
     * Get the [Content] for the given [id].
     * @throws Exception if the content could not be loaded
     */
    suspend fun getContent(id: Content.Id): Content
}
