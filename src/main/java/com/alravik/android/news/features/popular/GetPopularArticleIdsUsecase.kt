/*
 * Fetches the top posts from the repository and returns only their id strings, in the repository's
 * order.
 */
package com.alravik.android.news.features.popular

import com.alravik.android.euclid_repository.parsely.topposts.ITopPostRepository
import javax.inject.Inject

class GetPopularArticleIdsUsecase @Inject constructor(
  private val topPostRepository: ITopPostRepository,
) {
  suspend fun invoke(): List<String> {
    return topPostRepository.get().map { it.id }
  }
}
