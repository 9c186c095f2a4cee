/*
 * Serves ParseLy top posts for the configured host, keeping the overall list and each section's
 * list in memory and calling the remote source only when the cached list is missing or empty.
 */
package com.alravik.android.euclid_repository.parsely.topposts

import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.content.parsely.ParseLyItem
import com.alravik.android.euclid_repository.parsely.topposts.remote.ITopPostRemoteSource
import javax.inject.Inject

class TopPostRepository @Inject constructor(
        private val remoteSource: ITopPostRemoteSource,
        appConfig: IApplicationConfiguration) : ITopPostRepository {

  /**
   * A missing hostname becomes an empty string.
   */
  private val host = appConfig.hostname.orEmpty()

  private var simpleCache: List<ParseLyItem> = listOf()
  private val simpleSectionCache = mutableMapOf<String, List<ParseLyItem>>()

  // An empty cached result is treated as a miss and fetched again.
  override suspend fun get(): List<ParseLyItem> {
    if (simpleCache.isEmpty()) {
      simpleCache = remoteSource.get(host)
    }
    return simpleCache
  }

  override suspend fun getSection(section: String): List<ParseLyItem> {
    val value = simpleSectionCache[section]

    return if (value != null && value.isNotEmpty()) {
      value
    } else {
      // The fetched list is cached even when empty, but the check above refetches it on the next
      // call.
      remoteSource.get(host, section).apply {
        simpleSectionCache[section] = this
      }
    }
  }
}
