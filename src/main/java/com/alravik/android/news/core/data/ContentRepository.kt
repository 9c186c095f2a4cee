/*
 * Suspending lookup of content by id, either one item or a list.
 */
package com.alravik.android.news.core.data

import com.alravik.android.news.core.entities.content.Content

interface ContentRepository {
    suspend fun getContent(id: Content.Id): Content

    suspend fun getContentList(ids: List<Content.Id>): List<Content>
}
