/*
 * Contract for finding content related to a URL or uuid, plus a profile call that returns nothing.
 */
package com.alravik.android.euclid_repository.parsely.related

import com.alravik.android.content.news.articles.entities.Content

interface RelatedContentRepository {

    suspend fun getProfile(uuid: String, url: String, apikey: String)

    suspend fun getFirstByUrl(url: String): Content?

    suspend fun getByUuid(uuid: String, maxItems: Int = 5): List<Content>
}
