/*
 * Fetches top posts through the API and maps each raw entry to a ParseLyItem, dropping entries the
 * mapper rejects.
 */
package com.alravik.android.euclid_repository.parsely.topposts.remote

import com.alravik.android.content.parsely.ParseLyItem
import com.alravik.android.euclid_repository.parsely.base.remote.ParseLyApi
import com.alravik.android.euclid_repository.parsely.base.remote.ParseLyItemRemoteMapper

class TopPostRemoteSource(private val api: ParseLyApi, private val mapper: ParseLyItemRemoteMapper) : ITopPostRemoteSource {
    override suspend fun get(host: String, section: String?): List<ParseLyItem> {
        // A null response or null data falls through to the empty list, so callers never get null.
        api.getTopPosts(host, section)?.data?.mapNotNull { mapper.transform(it) }?.let {
            return it
        }
        return listOf()
    }
}
