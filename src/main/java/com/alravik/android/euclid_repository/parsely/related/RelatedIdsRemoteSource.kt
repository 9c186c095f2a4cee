/*
 * Supplies the raw ids of related items, looked up by URL or uuid, for the content repository.
 */
package com.alravik.android.euclid_repository.parsely.related

interface RelatedIdsRemoteSource {

    suspend fun getProfile(uuid: String, url: String, apikey: String)

    suspend fun getIdsByUrl(url: String): List<String>

    suspend fun getIdsByUuid(uuid: String): List<String>
}
