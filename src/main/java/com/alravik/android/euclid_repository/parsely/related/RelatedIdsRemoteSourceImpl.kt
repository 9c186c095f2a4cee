/*
 * Turns ParseLy API responses into lists of item ids: URL and UUID lookups pass the response data
 * through the mapper and keep each item's id, while the profile call only logs.
 */
package com.alravik.android.euclid_repository.parsely.related

import com.alravik.android.content.parsely.ParseLyItem
import com.alravik.android.euclid_repository.parsely.base.remote.ParseLyApi
import com.alravik.android.euclid_repository.parsely.base.remote.ParseLyItemRemoteMapper
import timber.log.Timber

class RelatedIdsRemoteSourceImpl(private val parseLyApi: ParseLyApi,
                                 private val metaDataResponseMapper: ParseLyItemRemoteMapper)
    : RelatedIdsRemoteSource {
  override suspend fun getProfile(uuid: String, url: String, apikey: String) {
    // Exceptions are printed and swallowed, so this call never fails its caller.
    try {
      Timber.d(parseLyApi.getProfile(uuid, url, apikey)?.string())
    } catch (ex: Exception) {
      ex.printStackTrace()
    }
  }

  override suspend fun getIdsByUrl(url: String): List<String> {
    return metaDataResponseMapper
            .transform(parseLyApi.getRelatedByUrl(url)?.data)
            .map(ParseLyItem::id)
  }

  override suspend fun getIdsByUuid(uuid: String): List<String> {
    return metaDataResponseMapper
            .transform(parseLyApi.getRelatedByUuid(uuid)?.data)
            .map(ParseLyItem::id)
  }
}
