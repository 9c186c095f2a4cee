/*
 * Contract for fetching ParseLy top posts, overall or for one named section.
 */
package com.alravik.android.euclid_repository.parsely.topposts

import com.alravik.android.content.parsely.ParseLyItem

interface ITopPostRepository {
  suspend fun get() : List<ParseLyItem>
  suspend fun getSection(section : String) : List<ParseLyItem>
}
