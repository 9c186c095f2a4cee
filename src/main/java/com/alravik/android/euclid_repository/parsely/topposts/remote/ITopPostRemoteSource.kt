/*
 * Contract for fetching top posts for a host, optionally within one section.
 */
package com.alravik.android.euclid_repository.parsely.topposts.remote

import com.alravik.android.content.parsely.ParseLyItem

interface ITopPostRemoteSource {
    suspend fun get(host: String, section: String? = null): List<ParseLyItem>
}
