/*
 * Records what the user reads during a session and decides whether to show a rating prompt. The
 * Context overload reduces an Article to three things: whether it follows a topic, its topic names
 * and its four classification strings. The four-argument overload then appends one ReadArticle
 * entry to the shared in-memory session list. showRatingPrompt reads that list with three checks
 * in order, and clear empties it.
 */
package com.alravik.android.news.features.base.utils

import android.content.Context
import android.util.Log
import com.alravik.android.configuration.entities.AppReviewConfig
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Content

object SessionExperienceUtil {
    /**
     * Null until the first recorded read, so showRatingPrompt called before any read fails every
     * check and returns false.
     */
    private var session: MutableList<Experience>? = null

    @JvmStatic
    fun readArticle(content: Content, config: AppReviewConfig, context: Context) {
        // Non-Article content is ignored and never counts toward the prompt.
        if (content !is Article) {
            return
        }
        val article: Article = content

        readArticle(
            isFollowingTopic = FollowedTopicUtil.isTopicFollowed(context, article.primaryTag?.id) || article.relatedTopics.any {
                FollowedTopicUtil.isTopicFollowed(context, it.id)
            },
            topics = article.relatedTopics.map { it.displayName }.toMutableList().let { it.add(article.primaryTag?.displayName); it },
            exclusions = config.sstsExclusions,
            ssts = listOf(
                article.classification.section,
                article.classification.subsection,
                article.classification.topic,
                article.classification.subtopic
            )
        )
    }

    fun readArticle(isFollowingTopic: Boolean, topics: List<String>, exclusions: List<String>?, ssts: List<String>) {
        if (session == null) {
            session = mutableListOf()
        }
        // Case-insensitive match of any exclusion against any classification string; null
        // exclusions means nothing is excluded.
        val sstsExcluded = exclusions?.any { exclusion ->
            ssts.any {
                it.equals(exclusion, true)
            }

        } ?: false
        session?.add(
            Experience.ReadArticle(
                tagsIncludeFavorite = isFollowingTopic,
                // Positive only when tagged "overall positive" and no classification is excluded
                overallPositive = topics.any { it.equals("overall positive", true) } && !sstsExcluded
            )
        )
    }

    fun showRatingPrompt(subscriber: Boolean, positiveStoryCount: Int): Boolean {
        // A subscriber sees the prompt once any experience is recorded.
        if (subscriber && session?.lastOrNull() != null) {
            Log.d(TAG, "Given I am a subscriber. When I return to a front (from reading a story)")
            return true
        }
        if (session?.lastOrNull()?.let { it as? Experience.ReadArticle }?.tagsIncludeFavorite == true) {
            Log.d(TAG, "Given I am a My Topics user. When I return to a front after reading a My Topics article")
            return true
        }
        // This is exact equality, not a minimum: with positiveStoryCount 3, the third positive
        // read triggers the prompt but a fourth does not.
        if (session?.filterIsInstance<Experience.ReadArticle>()?.count { it.overallPositive } == positiveStoryCount) {
            Log.d(TAG, "When I read N (configurable, default set to 3) \"overall positive\" articles in a session")
            return true
        }
        Log.d(TAG, "Dont Show")
        return false
    }

    fun clear() {
        // The list instance is kept and only its entries are removed.
        session?.clear()
    }

    sealed class Experience {
        data class ReadArticle(
            val tagsIncludeFavorite: Boolean,
            val overallPositive: Boolean
        ) : Experience()
    }

    const val TAG = "Rating Prompt"
}
