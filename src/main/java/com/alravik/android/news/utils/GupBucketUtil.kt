/*
 * Keeps a signed-in user's followed topics and bookmarks in step between local storage and a
 * remote per-user bucket whose lists are keyed by site code. Each edit first fetches the current
 * bucket through getCurrentBucketState, which does nothing for logged-out users. It then rewrites
 * one attribute map and sends the whole bucket back through updateGupBucket, because an update
 * replaces the full bucket state. On login the observer runs completeSync, which merges local and
 * remote topics and bookmarks, writes the merged results locally, uploads them and sets the synced
 * flag only after the upload succeeds.
 */
package com.alravik.android.news.utils

import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.alravik.android.content.gup.entities.ContentPrefs
import com.alravik.android.content.gup.entities.GupBucket
import com.alravik.android.content.gup.entities.GupBucketAttributes
import com.alravik.android.content.gup.entities.GupBucketRequest
import com.alravik.android.content.gup.entities.GupBucketResponse
import com.alravik.android.content.gup.entities.GupSportsPlusTopicPrefs
import com.alravik.android.content.gup.impl.ContentPrefsImpl
import com.alravik.android.content.gup.impl.GupBucketAttributesImpl
import com.alravik.android.content.gup.impl.GupBucketImpl
import com.alravik.android.content.gup.impl.GupBucketRequestImpl
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.getDefaultSiteCode
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.saved.SavedContent
import com.alravik.android.subscriptions.Gup
import com.alravik.android.subscriptions.SubscriptionManager
import kotlin.jvm.JvmStatic

object GupBucketUtil {
    const val TAG = "GupBucketUtil"
    /**
     * Used as the type of every ContentPrefsImpl built here, including the copies made of topics
     * that came from the server.
     */
    const val topicType = "topic"

    /**
     * Registers a LiveData observer on the login status to sync saved/followed content with GUP
     */
    fun registerLoginObserver(context: Context, preferencesRepository: IPreferencesRepository) {
        // The context must also be a LifecycleOwner, such as an activity, or this cast throws;
        // LiveData stops delivering once that owner is destroyed.
        SubscriptionManager.loggedInLiveData.observe(context as LifecycleOwner) { isLoggedIn ->
            Log.d(TAG, "syncing gup persisted data with user $isLoggedIn")
            // The value is nullable, so only an explicit true starts a sync; a logout or a null
            // value does nothing.
            if (isLoggedIn == true) {
                getCurrentBucketState(context) { currentBucketState ->
                    completeSync(currentBucketState, preferencesRepository, context)
                }
            }
        }
    }
    /**
     * Merges followed topics and bookmarks, passes sptPrefs through from the server unchanged, and
     * uploads all three together as one bucket.
     */
    fun completeSync(
        currentBucketState: GupBucketResponse,
        prefs: IPreferencesRepository,
        context: Context
    ) {
        Log.d(TAG, "completeSync")
        // Computed once, so both merges read and write their lists under the same site key.
        val siteCode = getDefaultSiteCode()
        val newContentPrefs = syncContentPrefs(currentBucketState, siteCode, prefs, context)
        val newBookmarkPrefs = syncBookmarkPrefs(currentBucketState, siteCode)
        val attributes = GupBucketAttributesImpl(
            contentPrefs = newContentPrefs,
            bookmarkPrefs = newBookmarkPrefs,
            sptPrefs = currentBucketState.response?.attributes?.sptPrefs
        )
        val bucket = GupBucketImpl(attributes)
        GupBucketRequestImpl(bucket).let { request ->
            updateGupBucket(context, request) {
                Log.d(TAG, "save gup data has synced")
                // Reached only from onResponse; on an upload error the flag stays unset, so the
                // next sync still skips pruning.
                prefs.setGupBucketsSynced()
            }
        }
    }

    /**
     * Runs after login.
     * Checks for persisted followed topics, merges them with the server results.
     * Once synced before, removes persisted topics that aren't part of that result, and returns the new ContentPrefs map.
     */
    fun syncContentPrefs(
        currentBucketState: GupBucketResponse,
        siteCode: String,
        prefs: IPreferencesRepository,
        context: Context
    ): MutableMap<String, List<ContentPrefs>?> {
        var followedTopics = prefs.getFollowedTopicsList().filterNotNull()
        var persistedTopics = followedTopics.map<FollowedTopic, ContentPrefs> {
            ContentPrefsImpl(it.id, it.displayName, topicType)
        }.toMutableList()
        // toMutableMap makes a new map, so the response object is not changed and other site codes
        // keep their entries.
        val map = currentBucketState.response?.attributes?.contentPrefs?.toMutableMap() ?: mutableMapOf()
        val gupTopics = map[siteCode]

        // On the first sync, every local topic is kept and uploaded. Once a sync has completed, a
        // local topic missing from this site's server list is removed locally. If the server has
        // no list for the site, contains yields null rather than false, so nothing is removed.
        if (prefs.getGupBucketsSynced()) {
            // remove old topics no longer on server
            persistedTopics.forEach {
                if(gupTopics?.contains(it) == false) {
                    PreferencesManager.removeFollowedTopic(context, it.id)
                }
            }
            // Reloaded after the removals so the merge and the new-follow check below see the
            // pruned local list.
            followedTopics = prefs.getFollowedTopicsList().filterNotNull()
            persistedTopics = followedTopics.map<FollowedTopic, ContentPrefs> {
                ContentPrefsImpl(it.id, it.displayName, topicType)
            }.toMutableList()
        }

        if(gupTopics != null) {
            persistedTopics.addAll(gupTopics)
        }
        // Server topics come first, so distinctBy keeps the server entry for each id. Example:
        // server [A,B] and local [B,C] give persistedTopics [B,C,A,B], then list [A,B,B,C,A,B],
        // then newValues [A,B,C].
        val list = gupTopics?.toMutableList() ?: mutableListOf()
        // Each topic is rebuilt with topicType, so every merged entry carries the same type.
        list.addAll(persistedTopics.map { ContentPrefsImpl(it.id, it.displayName, topicType) })

        val newValues = list.distinctBy { it.id }.toMutableList()
        // When both sides are empty, the map is returned as the server sent it and nothing local
        // changes.
        if (newValues.isNotEmpty()) {
            map[siteCode] = newValues.toList()
            // A merged topic whose id is not in the local list must have come from the server, so
            // it is saved locally and registered for alerts.
            newValues.forEach{ newValue ->
                val isNewFollow = followedTopics.none { p ->
                    p.id == newValue.id
                }
                if(isNewFollow) {
                    // ensure followed topic is saved persistently (may have come directly from gup)
                    PreferencesManager.addFollowedTopic(context, newValue.id, newValue.displayName, 2)
                    // add newly updated follow to android alerts service
                    FollowedTopicUtil.findTopicById(context, newValue.id)?.let { topic ->
                        AlertsHelper.toggleFollowTopic(topic, false, context)
                    }
                }
            }
        }
        return map
    }

    /**
     * Merges bookmarks from cache and server, removes duplicates, and returns the new map.
     */
    fun syncBookmarkPrefs(
        currentBucketState: GupBucketResponse,
        siteCode: String
    ): MutableMap<String, List<String>?> {
        // A set removes duplicate ids; local ids come first and server ids are appended in order.
        // Example: local {a,b} and server [b,c] give [a,b,c].
        val bookmarks = SavedContent.getSavedArticles().getSavedArticlesIds().toMutableSet()
        val map = currentBucketState.response?.attributes?.bookmarkPrefs?.toMutableMap()?: mutableMapOf()
        map[siteCode]?.forEach {
            bookmarks.add(it)
        }
        // With no bookmarks on either side, the server map is returned untouched.
        if (bookmarks.isNotEmpty()) {
            map[siteCode] = bookmarks.toList()
            // Writes the merged set back to local saved content, so server-only bookmarks appear
            // on the device.
            SavedContent.putAll(bookmarks)
        }
        return map
    }

    /**
     * The bucket can hold an arbitrary number of 'attributes'.
     * Currently, we use contentPrefs to house FollowedTopics and bookmarkPrefs to house SavedContent.
     * This means that when you update a bucket, it takes the full new state of the bucket.
     * Therefore, all bucket attributes are passed in whenever any one attribute is updated.
     */
    private fun updateGupBucket(context: Context, request: GupBucketRequest, onSuccess : () -> Unit = {}) {
        // Errors are only logged and onSuccess is skipped, so no follow-up step such as the synced
        // flag runs after a failed upload.
        val retrievalListener = object : ContentRetrievalListener<Unit> {
            override fun onResponse(response: Unit) {
                onSuccess()
            }
            override fun onError(error: Exception) {
                Log.d(TAG, "onError: ")
            }
        }

        // Identity values come from SubscriptionManager; the guid is null when no user is
        // available.
        Gup.updateGupBucket(
            retrievalListener,
            request,
            SubscriptionManager.getGupUser(context)?.guid,
            SubscriptionManager.getLongLivedSessionKey(context),
            SubscriptionManager.getAtyponid(context),
            SubscriptionManager.getCamEid(context),
            SubscriptionManager.getAnonymousId(context),
            ApplicationConfiguration.getAppConfig().gupBucketsUaid
        )
    }

    //region Followed Topics Gup

    /**
     * Adds a followed topic
     */
    @JvmStatic
    fun followTopic(context: Context, topic: FollowedTopic) {
        // Works on freshly fetched server state rather than local data; a logged-out user or a
        // failed fetch means no update is sent.
        getCurrentBucketState(context) { currentBucketState ->
            val siteCode = getDefaultSiteCode()
            val map = currentBucketState.response?.attributes?.contentPrefs?.toMutableMap()?: mutableMapOf()
            val topics = map[siteCode]?.toMutableList()?: mutableListOf()
            topics.add(ContentPrefsImpl(topic.id, topic.displayName, topicType))
            // Other site codes, bookmarks and sptPrefs are passed through as fetched, because the
            // update replaces the whole bucket.
            map[siteCode] = topics
            buildRequest(
                map,
                currentBucketState.response?.attributes?.bookmarkPrefs,
                currentBucketState.response?.attributes?.sptPrefs)
                .let {
                updateGupBucket(context, it)
            }
        }

    }

    /**
     * Removes a followed topic
     */
    @JvmStatic
    fun unfollowTopic(context: Context, topicId: String) {
        getCurrentBucketState(context) { currentBucketState ->
            val siteCode = getDefaultSiteCode()
            val map = currentBucketState.response?.attributes?.contentPrefs?.toMutableMap()?: mutableMapOf()
            val topics = map[siteCode]?.toMutableList()?: mutableListOf()
            // Removes every entry with this id. If the site had no list, an empty list is written
            // under its key.
            map[siteCode] = topics.filter { it.id != topicId }
            buildRequest(
                map,
                currentBucketState.response?.attributes?.bookmarkPrefs,
                currentBucketState.response?.attributes?.sptPrefs)
                .let {
                updateGupBucket(context, it)
            }
        }
    }
    //endregion

    //region Bookmarks Gup

    /**
     * Add bookmark
     */
    fun addBookmark(context: Context, articleId: String) {
        getCurrentBucketState(context) { currentBucketState ->
            val siteCode = getDefaultSiteCode()
            val map = currentBucketState.response?.attributes?.bookmarkPrefs?.toMutableMap()?: mutableMapOf()
            val bookmarks = map[siteCode]?.toMutableList()?: mutableListOf()
            bookmarks.add(articleId)
            // distinct keeps the first occurrence, so adding an id that is already bookmarked
            // leaves the list unchanged.
            map[siteCode] = bookmarks.distinct()
            buildRequest(
                currentBucketState.response?.attributes?.contentPrefs,
                map,
                currentBucketState.response?.attributes?.sptPrefs,
                ).let {
                    updateGupBucket(context, it)
            }
        }
    }

    /**
     * Removes a bookmark
     */
    fun removeBookmark(context: Context, articleId: String) {
        getCurrentBucketState(context) { currentBucketState ->
            val siteCode = getDefaultSiteCode()
            val map = currentBucketState.response?.attributes?.bookmarkPrefs?.toMutableMap()?: mutableMapOf()
            val bookmarks = map[siteCode]?.toMutableList()?: mutableListOf()
            // Drops every copy of the id; other sites' bookmark lists are sent back unchanged.
            map[siteCode] = bookmarks.filter { it != articleId }
            buildRequest(
                currentBucketState.response?.attributes?.contentPrefs,
                map,
                currentBucketState.response?.attributes?.sptPrefs,
            ).let {
                updateGupBucket(context, it)
            }
        }
    }

    /**
     * Clears all saved content in the bucket
     */
    fun clearBookmarks(context: Context) {
        getCurrentBucketState(context) { currentBucketState ->
            val siteCode = getDefaultSiteCode()
            val map = currentBucketState.response?.attributes?.bookmarkPrefs?.toMutableMap()?: mutableMapOf()
            // Empties only this site's list and keeps the key; other sites' bookmarks stay in the
            // bucket.
            map[siteCode] = listOf()
            buildRequest(
                currentBucketState.response?.attributes?.contentPrefs,
                map,
                currentBucketState.response?.attributes?.sptPrefs,
            ).let {
                updateGupBucket(context, it)
            }
        }
    }

    private fun buildRequest(
        contentPrefs: Map<String, List<ContentPrefs>?>?,
        bookmarks: Map<String, List<String>?>?,
        sptPrefs: List<GupSportsPlusTopicPrefs>?
    ): GupBucketRequest {
        // Wraps the three attributes in the request shape that the update call expects; null
        // attributes are passed through as given.
        return GupBucketRequestImpl(GupBucketImpl(
            GupBucketAttributesImpl(
                contentPrefs = contentPrefs,
                bookmarkPrefs = bookmarks,
                sptPrefs = sptPrefs
            )
        ))
    }
    //endregion
    private fun getCurrentBucketState(context: Context, proceed :(result: GupBucketResponse) -> Unit) {
        // the bucket is only fetched for logged-in users
        if(!SubscriptionManager.isLoggedIn(context)) {
            // The proceed callback is never called here, so every caller silently does nothing for
            // a logged-out user.
            return
        }

        // The callback runs only on success. On error nothing is built or uploaded, so no update
        // is assembled from an unknown bucket state.
        val retrievalListener = object : ContentRetrievalListener<GupBucketResponse> {
            override fun onResponse(response: GupBucketResponse) {
                proceed(response)
            }
            override fun onError(error: Exception) {

                Log.e(TAG, "syncing gup persisted data with user bucket failed.")
                error.printStackTrace()
            }
        }

        Gup.getUserTopicPreferences(
            retrievalListener,
            SubscriptionManager.getGupUser(context)?.guid,
            SubscriptionManager.getLongLivedSessionKey(context),
            SubscriptionManager.getAtyponid(context),
            SubscriptionManager.getCamEid(context),
            SubscriptionManager.getAnonymousId(context),
            ApplicationConfiguration.getAppConfig(context).gupBucketsUaid
        )
    }

}
