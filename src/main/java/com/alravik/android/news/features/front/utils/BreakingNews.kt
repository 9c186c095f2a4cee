/*
 * Keeps an ordered queue of breaking-news articles and publishes its head through a shared flow.
 * loadBreakingNews replaces the queue with fetched articles, plus the parsed debug articles once
 * loadDebugBreakingNews has run. It then sorts the queue and drops any article whose id the user
 * has closed. removeActiveBreakingNews pops the head, records its id as closed and publishes the
 * next article. Closed ids are read from the preferences repository at construction and written
 * back on each change, so dismissals outlive this instance.
 */
package com.alravik.android.news.features.front.utils

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.alravik.android.content.news.articles.entities.BreakingNewsArticle
import com.alravik.android.euclid_repository.IPreferencesRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class BreakingNews(
    private val preferencesRepository: IPreferencesRepository,
    private val dataSource: BreakingNewsRemoteDataSource,
    private val objectMapper: ObjectMapper
) {

    /**
     * Set to true by loadDebugBreakingNews and not reset in this class; while it is true, each
     * load appends mockData after the fetched articles.
     */
    private var loadMockData = false
    private val breakingArticles = mutableListOf<BreakingNewsArticle>()
    /**
     * Ordered oldest first, because removeActiveBreakingNews trims from the front to keep at most
     * MAX_CLOSED_BREAKING_NEWS_IDS entries.
     */
    private val closedBreakingNewsIds =
        preferencesRepository.getClosedBreakingNewsIds().toMutableList()
    private val mockData = mutableListOf<BreakingNewsArticle>()

    /**
     * A default MutableSharedFlow has no replay or buffer, so emit waits for current collectors
     * and a late collector misses earlier values; null means there is no article to show.
     */
    private val _breakingArticleMutableSharedFlow = MutableSharedFlow<BreakingNewsArticle?>()
    val breakingArticleSharedFlow: SharedFlow<BreakingNewsArticle?> =
        _breakingArticleMutableSharedFlow.asSharedFlow()

    /**
     * Both public methods publish this head of the sorted queue, or null when the queue is empty.
     */
    private fun getNextBreakingNewsArticle(): BreakingNewsArticle? {
        return breakingArticles.getOrNull(0)
    }

    /**
     * Puts items with isBreakingNews true before all others, then orders newest first by date. For
     * example, a breaking item from Monday comes before a plain item from Tuesday, and two plain
     * items from Monday and Tuesday sort Tuesday first. A pair where either date is missing
     * compares equal, so the stable sort keeps their existing order.
     */
    private val comparator = Comparator<BreakingNewsArticle?> { o1, o2 ->

        // Fall back to the modified date when the created date is missing.
        val firstDate = o1?.dateCreated ?: o1?.dateModified
        val secondDate = o2?.dateCreated ?: o2?.dateModified

        if (o1?.isBreakingNews == true && o2?.isBreakingNews != true) {
            return@Comparator -1
        }
        if (o2?.isBreakingNews == true && o1?.isBreakingNews != true) {
            return@Comparator 1
        }
        if (firstDate == null || secondDate == null) {
            return@Comparator 0
        }

        return@Comparator when {
            firstDate.after(secondDate) -> -1
            firstDate.before(secondDate) -> 1
            else -> 0
        }
    }

    suspend fun removeActiveBreakingNews() {
        if (breakingArticles.isNotEmpty()) {
            // Index 0 is the article currently published, so dismissing means removing the head.
            val breakingArticle = breakingArticles.removeAt(0)
            closedBreakingNewsIds.add(breakingArticle.id)
            // Example: with 10 ids stored, adding an 11th drops the oldest and leaves 10.
            while (closedBreakingNewsIds.size > MAX_CLOSED_BREAKING_NEWS_IDS) {
                closedBreakingNewsIds.removeAt(0)
            }
            preferencesRepository.setClosedBreakingNewsIds(closedBreakingNewsIds)
        }
        // This also emits when the queue was already empty, which publishes null.
        _breakingArticleMutableSharedFlow.emit(getNextBreakingNewsArticle())
    }

    suspend fun loadBreakingNews() {
        val breakingNewsArticles = dataSource.loadBreakingNews()

        // The queue is replaced rather than merged, so an empty result from the data source clears
        // it and leads to null being emitted.
        breakingArticles.clear()
        breakingArticles.addAll(breakingNewsArticles)
        if (loadMockData) {
            breakingArticles.addAll(mockData)
        }
        if (breakingArticles.isNotEmpty()) {
            if (breakingArticles.size > 1) {
                breakingArticles.sortWith(comparator)
            }

            // Filtering after the sort keeps the sorted order of the remaining articles, so a
            // closed id can never become the head.
            breakingArticles.removeIf { closedBreakingNewsIds.contains(it.id) }
        }
        _breakingArticleMutableSharedFlow.emit(getNextBreakingNewsArticle())
    }

    private fun loadMockDataInternal() {
        // DEBUG_DATA is parsed on the first call only, and later calls reuse the cached list.
        if (mockData.isEmpty()) {
            val sportsNews =
                objectMapper.readValue(
                    DEBUG_DATA,
                    object : TypeReference<List<BreakingNewsArticle>>() {},
                )
            sportsNews?.let {
                mockData.addAll(it)
            }
        }
    }

    fun loadDebugBreakingNews() {
        loadMockData = true
        loadMockDataInternal()
        // Removes the debug ids from the closed list and persists the change, so those articles
        // show again. They appear only on the next loadBreakingNews call, because nothing is
        // emitted here.
        closedBreakingNewsIds.removeAll { item ->
            mockData.map { it.id }.contains(item)
        }

        preferencesRepository.setClosedBreakingNewsIds(closedBreakingNewsIds)
    }

    private companion object {
        /**
         * Older dismissed ids beyond this bound are forgotten, so those articles reappear if the
         * source still returns them.
         */
        const val MAX_CLOSED_BREAKING_NEWS_IDS = 10

        const val DEBUG_DATA =
            """
            [
                {
                    "id": "mock1_USAT",
                    "isBreakingNews": true,
                    "associatedAssetId": "73726932007",
                    "associatedUrl": "https://www.news.example/story/sports/golf/pga/2024/05/17/pga-championship-2024-live-updates/73726932007/",
                    "headline": "Test Breaking News Banner",
                    "brief": "Scheffler was detained and booked into a Louisville jail Friday morning following a traffic incident near the entrance of Valhalla Golf Club in what he called \"a big misunderstanding.\"",
                    "expirationDate": "2024-05-17T15:03:17Z"
                },
                {
                    "id": "mock2_USAT",
                    "isBreakingNews": false,
                    "associatedAssetId": "73726932007",
                    "associatedUrl": "https://www.news.example/story/sports/golf/pga/2024/05/17/pga-championship-2024-live-updates/73726932007/",
                    "headline": "Test News Banner",
                    "brief": "Scheffler was detained and booked into a Louisville jail Friday morning following a traffic incident near the entrance of Valhalla Golf Club in what he called \"a big misunderstanding.\"",
                    "expirationDate": "2024-05-17T15:03:17Z"
                }
            ]
        """
    }
}
