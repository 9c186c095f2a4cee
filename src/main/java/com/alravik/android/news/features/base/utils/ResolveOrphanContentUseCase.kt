/*
 * Rearranges a news list so that no story sits alone between two non-story items.
 * resolveOrphanStories finds the orphan indexes once, before any move, then handles them in
 * ascending order. For each one it asks findFirstNonOrphanedStory for an action. That method
 * prefers pulling a story from a run of three above, then from a run of three below, then moving
 * the orphan beside the nearest story. The list is changed in place, and the result reports
 * whether any orphan got an action other than None.
 */
package com.alravik.android.news.features.base.utils

import com.alravik.android.news.features.base.news.NewsListViewModel.NewsListContentItem
import com.alravik.android.news.features.base.news.NewsListViewModel.NewsListItem
import javax.inject.Inject

/**
 * Move orphaned stories based on their surrounding context.
 */
class ResolveOrphanContentUseCase @Inject constructor() {

    /**
     * Find and move any orphaned content in the given list of NewsListItems
     * @return true if the given list was modified
     */
    fun resolveOrphanStories(newsListItems: MutableList<NewsListItem>): Boolean {
        val orphanIndexes = findOrphanStories(newsListItems)

        val stuckIndexes = mutableListOf<Int>()
        orphanIndexes.sorted().forEach { orphanIndex ->
            var currentOrphanIndex = orphanIndex
            val direction = findFirstNonOrphanedStory(newsListItems, currentOrphanIndex)

            when (direction.pullLocation) {
                is FromAbove -> {
                    // The pulled story lies above the orphan, so removing it shifts the orphan up
                    // one; for example, orphan 5 and story 2 give orphan 4 after removal, and
                    // inserting at 4 puts the story directly above the orphan, now at 5.
                    val orphan = newsListItems.removeAt(direction.index)
                    currentOrphanIndex--
                    newsListItems.add(currentOrphanIndex, orphan)
                }
                is FromBelow -> {
                    // The story lies below, so removing it leaves the orphan's index unchanged,
                    // and inserting at orphan+1 puts it directly after; for example, orphan 5 and
                    // story 8 put the story at 6.
                    val orphan = newsListItems.removeAt(direction.index)
                    currentOrphanIndex++
                    newsListItems.add(currentOrphanIndex, orphan)
                }
                is MoveOrphan -> {
                    if (direction.index > -1) {
                        // Moving the orphan itself: below a story above it, or before a story
                        // below it.
                        val orphan = newsListItems.removeAt(currentOrphanIndex)
                        // If the orphan was below the story, the story keeps its index and the
                        // orphan goes right after it. If the orphan was above, its removal shifts
                        // the story up one, so inserting at story-1 puts the orphan right before
                        // it: orphan 2 and story 6 give orphan 5 and story 6.
                        val moveTo =
                            if (currentOrphanIndex > direction.index) direction.index + 1
                            else direction.index - 1
                        newsListItems.add(moveTo, orphan)
                    }
                }
                is None -> {
                    stuckIndexes.add(currentOrphanIndex)
                }
            }
        }

        // Stuck orphans were never moved, so only moved ones count toward the result.
        orphanIndexes.removeAll(stuckIndexes)
        return orphanIndexes.isNotEmpty()
    }

    private fun findOrphanStories(newsListItems: List<NewsListItem>): MutableList<Int> {
        val orphans = mutableListOf<Int>()
        newsListItems.forEachIndexed { i, item ->
            if (isOrphan(newsListItems, item, i)) {
                orphans.add(i)
            }
        }
        return orphans
    }

    private fun isOrphan(
        newsListItems: List<NewsListItem>,
        item: NewsListItem,
        i: Int,
    ): Boolean {
        // The first and last items are never orphans; a story is an orphan only when both
        // neighbours are non-story items.
        return i > 0 && i < newsListItems.size - 1 &&
            item is NewsListContentItem &&
            newsListItems[i - 1] !is NewsListContentItem &&
            newsListItems[i + 1] !is NewsListContentItem
    }

    private fun findFirstNonOrphanedStory(
        newsListItems: List<NewsListItem>,
        orphanIndex: Int,
    ): MoveDirection {
        val beforeOrphan = 0
        val afterOrphan = orphanIndex + 1

        // The sublist starts at 0, so indexOfLast already gives an index into the full list, or -1
        // when there is no story above.
        var firstStoryAboveIndex = newsListItems.subList(beforeOrphan, orphanIndex)
            .indexOfLast { it is NewsListContentItem }

        // A -1 index fails this check because it is below 2.
        if (contentCanBeMoved(newsListItems, firstStoryAboveIndex, false)) {
            return MoveDirection(FromAbove, firstStoryAboveIndex)
        }

        // The offset is added back so the index refers to the full list.
        var firstStoryBelowIndex = newsListItems
            .subList(afterOrphan, newsListItems.size)
            .indexOfFirst { it is NewsListContentItem }
            .let { if (it == -1) -1 else it + afterOrphan }

        if (firstStoryBelowIndex != -1 && contentCanBeMoved(newsListItems, firstStoryBelowIndex, true)) {
            return MoveDirection(FromBelow, firstStoryBelowIndex)
        }

        // With no run of three on either side, the orphan moves instead, preferring the nearest
        // story above.
        if (firstStoryAboveIndex != -1) {
            return MoveDirection(MoveOrphan, firstStoryAboveIndex)
        }

        if (firstStoryBelowIndex != -1) {
            return MoveDirection(MoveOrphan, firstStoryBelowIndex)
        }

        return MoveDirection(None, -1)
    }

    private fun contentCanBeMoved(
        newsListItems: List<NewsListItem>,
        firstStoryIndex: Int,
        lookAhead: Boolean,
    ): Boolean {
        // Checks that the story and the two items before it (or, with lookAhead, after it) are all
        // stories, so taking the story still leaves at least two together.
        val (start, end) = when {
            lookAhead -> {
                val end = firstStoryIndex + 2
                // A run that would extend past the end of the list cannot be checked, so the story
                // is not pulled.
                if (end >= newsListItems.size) return false
                firstStoryIndex to end
            }

            firstStoryIndex < 2 -> return false

            else -> (firstStoryIndex - 2) to firstStoryIndex
        }

        // The range is inclusive, so the slice holds three items.
        val slice = newsListItems.slice(start..end)
        val contentItems = slice.filterIsInstance<NewsListContentItem>()

        return contentItems.size == 3
    }

    /**
     * Pairs the chosen action with the index of the story it refers to; None carries -1.
     */
    private data class MoveDirection(val pullLocation: PullLocation, val index: Int)
    private sealed interface PullLocation
    private object FromAbove : PullLocation
    private object FromBelow : PullLocation
    private object MoveOrphan : PullLocation
    private object None : PullLocation
}
