/*
 * Keeps the user's followed sports topic preferences in a shared in-memory list and sends changes
 * to a remote Gup bucket. It also reconciles that remote list with locally stored followed topics
 * and Airship push subscriptions. Allowed topics come from the app configuration's followable
 * topic configs, flattened so that a grouped config contributes its nested topics; the map form is
 * keyed by front and cached. follow, unFollow, setAlertState and updateOrder first change
 * currentUserGupTopicPrefs, then send the whole list and ignore the outcome. A sync fetches the
 * remote list (or uses an empty one without a user), fills display fields from config, updates
 * local storage and Airship, then sets topicPrefsInitializedLiveData to true.
 */
package com.alravik.android.news.features.base.utils

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.alravik.android.configuration.entities.FollowableTopicConfig
import com.alravik.android.content.gup.entities.GupBucketRequest
import com.alravik.android.content.gup.entities.GupBucketResponse
import com.alravik.android.content.gup.entities.GupSportsPlusTopicPrefs
import com.alravik.android.content.gup.impl.GupBucketAttributesImpl
import com.alravik.android.content.gup.impl.GupBucketImpl
import com.alravik.android.content.gup.impl.GupBucketRequestImpl
import com.alravik.android.content.gup.impl.GupSportsPlusTopicPrefsImpl
import com.alravik.android.content.news.articles.entities.Topic
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.Gup
import com.alravik.android.subscriptions.SubscriptionManager

class SportsPlusGupTopicUtils {

    /**
     * Callback for syncSportsplusGupAlerts: onSuccess after a remote response or when there is no
     * user, and onFailure when the fetch errors.
     */
    interface GupTopicsStatusListener {
        fun onSuccess()
        fun onFailure()
    }

    companion object {
        @JvmStatic
        var configMap: Map<String, FollowableTopicConfig>? = null

        @JvmStatic
        var pendingTopicId: String? = null

        @JvmStatic
        var currentUserGupTopicPrefs: MutableList<GupSportsPlusTopicPrefs> = ArrayList()

        @JvmStatic
        var topicPrefsInitializedLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

        @JvmStatic
        fun follow(topicId: String, context: Context, notificationsOnByDefault: Boolean) {
            // Unknown ids return with no change, even when hasAllowList is false.
            val config = getAllowList(context).firstOrNull { it.contentTagId == topicId } ?: return
            // Checking by front keeps duplicates out: following an already followed topic sends
            // nothing.
            if (currentUserGupTopicPrefs.none { it.frontId == config.front }) {
                val prefs = GupSportsPlusTopicPrefsImpl().apply {
                    frontId = config.front ?: ""
                    // Push state is stored as an int, 1 for on and 0 for off; desktop push is
                    // always 0 here.
                    mobilePushNotifications = if (notificationsOnByDefault) 1 else 0
                    desktopPushNotifications = 0
                    acronym = config.acronym ?: ""
                    name = config.name ?: ""
                    teamId = config.teamId ?: ""
                    league = config.league ?: ""
                    // Inside apply, frontId is the value just set, so contentTagId comes from the
                    // front-keyed map; if several configs share a front, the map holds the last
                    // one.
                    contentTagId = getAllowMap(context)?.get(frontId)?.contentTagId
                }
                currentUserGupTopicPrefs.add(prefs)
                updateGupUserTopicPrefs(context, currentUserGupTopicPrefs)
            }
        }

        @JvmStatic
        fun getAllowList(context: Context): List<FollowableTopicConfig> {
            // A config with non-null topics contributes only its topics, never itself; a config
            // without topics is an entry itself. Example: [A(topics=[x, y]), B] gives [x, y, B].
            // The list is rebuilt on every call.
            val configList = ApplicationConfiguration.getAppConfig(context).followableTopicConfigs
            val allowList = mutableListOf<FollowableTopicConfig>()
            configList?.forEach { config ->
                val topics = config.topics
                if (topics != null) allowList.addAll(topics) else allowList.add(config)
            }
            return allowList
        }

        @JvmStatic
        fun getAllowMap(context: Context): Map<String, FollowableTopicConfig>? {
            if (configMap == null) {
                val configList = ApplicationConfiguration.getAppConfig(context).followableTopicConfigs
                val parsedConfigs = mutableMapOf<String, FollowableTopicConfig>()
                // forEach returns Unit, so the elvis branch runs only when topics is null, which
                // matches the rule in getAllowList. Entries with a null front are skipped, and a
                // later entry with the same front overwrites an earlier one.
                configList?.forEach { config ->
                    config.topics?.forEach { topic ->
                        putNonNull(parsedConfigs, topic.front, topic)
                    } ?: run { putNonNull(parsedConfigs, config.front, config) }
                }
                configMap = parsedConfigs
            }
            return configMap
        }

        private fun putNonNull(parsedConfigs: MutableMap<String, FollowableTopicConfig>, front: String?, config: FollowableTopicConfig) {
            if (front != null) {
                parsedConfigs[front] = config
            }
        }

        @JvmStatic
        fun hasAllowList(context: Context): Boolean {
            // When this resource flag is false, both isAllowedToFollow overloads accept any topic.
            return context.resources.getBoolean(R.bool.hasAllowList)
        }

        @JvmStatic
        fun isAllowedToFollow(context: Context, topic: Topic): Boolean {
            return if (hasAllowList(context)) {
                getAllowList(context).any { it.contentTagId == topic.id }
            } else {
                true
            }
        }

        @JvmStatic
        fun isAllowedToFollow(context: Context, topic: GupSportsPlusTopicPrefs): Boolean {
            return if (hasAllowList(context)) {
                getAllowList(context).any { it.contentTagId == topic.contentTagId }
            } else {
                true
            }
        }

        @JvmStatic
        fun initialized() {
            // Writes only on the first change, so later syncs don't notify observers again;
            // LiveData.setValue must run on the main thread.
            if (topicPrefsInitializedLiveData.value != true) {
                topicPrefsInitializedLiveData.value = true
            }
        }

        @JvmStatic
        fun unFollow(topicId: String, context: Context) {
            // If topicId is not allowed, frontId is null, so only entries whose frontId is null
            // are dropped, and the list is still sent.
            val config = getAllowList(context).firstOrNull { it.contentTagId == topicId }
            val frontId = config?.front
            currentUserGupTopicPrefs = currentUserGupTopicPrefs
                .filter { it.frontId != frontId }
                .toMutableList()
            updateGupUserTopicPrefs(context, currentUserGupTopicPrefs)
        }

        @JvmStatic
        fun setAlertState(topicId: String, context: Context, isOn: Boolean) {
            // Nothing is sent when the topic is unknown or not currently followed.
            val config = getAllowList(context).firstOrNull { it.contentTagId == topicId } ?: return
            currentUserGupTopicPrefs.firstOrNull { it.frontId == config.front }?.let {
                (it as GupSportsPlusTopicPrefsImpl).mobilePushNotifications = if (isOn) { 1 } else { 0 }
                updateGupUserTopicPrefs(context, currentUserGupTopicPrefs)
            }
        }

        /**
         * The parameter shadows the companion property. guid is null when there is no Gup user.
         */
        private fun updateGupUserTopicPrefs(context: Context, currentUserGupTopicPrefs: MutableList<GupSportsPlusTopicPrefs>) {
            Gup.updateGupBucket(object : ContentRetrievalListener<Unit> {
                override fun onError(e: Exception) {
                    // Failures are ignored; the local follow state is kept.
                }

                override fun onResponse(data: Unit) {
                    // Nothing else to do here
                }
            }, makeRequest(currentUserGupTopicPrefs), SubscriptionManager.getGupUser(context)?.guid,
                SubscriptionManager.getLongLivedSessionKey(context),
                SubscriptionManager.getAtyponid(context),
                SubscriptionManager.getCamEid(context),
                SubscriptionManager.getAnonymousId(context),
                ApplicationConfiguration.getAppConfig(context).followableTopicsUaid)
        }

        @JvmStatic
        fun updateOrder(sourcePosition: Int, targetPosition: Int, context: Context) {
            // The element is removed before it is inserted, so targetPosition counts in the
            // shortened list. Example: [A, B, C] moved 0→2 gives [B, C] and then [B, C, A]. An
            // index out of range throws before any request is made.
            val method: GupSportsPlusTopicPrefs = currentUserGupTopicPrefs[sourcePosition]
            currentUserGupTopicPrefs.removeAt(sourcePosition)
            currentUserGupTopicPrefs.add(targetPosition, method)
            val user = SubscriptionManager.getGupUser(context)
            val atyponid = SubscriptionManager.getAtyponid(context)
            val camEid = SubscriptionManager.getCamEid(context)

            val request = makeRequest(currentUserGupTopicPrefs)
            Gup.updateGupBucket(object : ContentRetrievalListener<Unit> {
                override fun onError(e: Exception) {
                    // Failures are ignored; the local order is kept.
                }

                override fun onResponse(data: Unit) {
                    // The resulting output does not need to be handled.
                }
            }, request, user?.guid, SubscriptionManager.getLongLivedSessionKey(context),
                atyponid, camEid, SubscriptionManager.getAnonymousId(context),
                ApplicationConfiguration.getAppConfig(context).followableTopicsUaid)
        }

        /**
         * Each request carries the full list in its current order under sptPrefs, not just the
         * changed entry.
         */
        private fun makeRequest(currentUserGupTopicPrefs: List<GupSportsPlusTopicPrefs>): GupBucketRequest {
            return GupBucketRequestImpl(
                GupBucketImpl(
                    GupBucketAttributesImpl(
                        sptPrefs = currentUserGupTopicPrefs
                    )
                )
            )
        }

        @JvmStatic
        fun resetCurrentUserGupTopicPrefs(context: Context, data: GupBucketResponse?) {
            // If data is null, or any link in the chain is null, the result is an empty list;
            // toMutableList gives this class its own list.
            currentUserGupTopicPrefs = data?.response?.attributes?.sptPrefs?.toMutableList() ?: ArrayList()

            val configMap = getAllowMap(context)
            configMap?.let {
                currentUserGupTopicPrefs.forEach { pref ->
                    val config = it[pref.frontId]
                    if (config != null) {
                        pref.contentTagId = config.contentTagId
                        // Fill empty display fields from the allowlist config.
                        (pref as? GupSportsPlusTopicPrefsImpl)?.apply {
                            if (acronym.isEmpty()) config.acronym?.let { v -> acronym = v }
                            if (name.isEmpty()) config.name?.let { v -> name = v }
                            if (teamId.isEmpty()) config.teamId?.let { v -> teamId = v }
                            if (league.isEmpty()) config.league?.let { v -> this.league = v }
                        }
                    }
                }
            }

            // Runs after the list is rebuilt and before initialized(), so observers of the live
            // data see local storage that already matches.
            updatePushAlerts(context)
            initialized()
        }

        private fun updatePushAlerts(context: Context) {
            // Throws if PreferencesManager returns null. The list is read once, so the later
            // passes compare against the state before removal.
            val followedTopicsList = PreferencesManager.getFollowedTopicsList(context)!!
            //update any topics in local storage that have been unfollowed remotely or missed remote sync
            followedTopicsList.filter { followedTopic ->
                currentUserGupTopicPrefs.none { it.contentTagId.equals(followedTopic.id) }
            }.forEach { topicToUnFollow ->
                PreferencesManager.removeFollowedTopic(context, topicToUnFollow.id)
                //also unsub from Airship
                AlertsHelper.toggleFollowTopic(topicToUnFollow, false, context)
            }

            //add any remotely followed topics missing from local storage
            currentUserGupTopicPrefs.filter { currentFollowedTopic ->
                followedTopicsList.none { it.id.equals(currentFollowedTopic.contentTagId) }
            }.forEach { topicToFollow ->
                var followStatus = 0
                // Remote mobile push 1 maps to local status 2; any other value maps to 0.
                if (topicToFollow.mobilePushNotifications == 1) {
                    //remote push is on
                    followStatus = 2
                }
                PreferencesManager.addFollowedTopic(context, topicToFollow.contentTagId, topicToFollow.name, followStatus)

                // Local storage is updated even when no topic is found, but Airship is toggled
                // only for a topic found by id.
                val topic = FollowedTopicUtil.findTopicById(context, topicToFollow.contentTagId)
                //also sync Airship with the remote push setting
                topic?.let {
                    AlertsHelper.toggleFollowTopic(topic, topicToFollow.mobilePushNotifications != 0, context)
                }
            }

            currentUserGupTopicPrefs.filter { currentFollowedTopic ->
                followedTopicsList.any {
                    // Only topics followed in both places are edited, and only when the push state
                    // differs.
                    it.id.equals(currentFollowedTopic.contentTagId) &&
                        statusDiffers(it.followedStatus, currentFollowedTopic.mobilePushNotifications)
                }
            }.forEach { topicToEdit ->
                var followStatus = 0
                if (topicToEdit.mobilePushNotifications == 1) {
                    followStatus = 2
                }
                PreferencesManager.editFollowedTopicStatus(context, topicToEdit.contentTagId, followStatus)

                val topic = FollowedTopicUtil.findTopicById(context, topicToEdit.contentTagId)
                topic?.let {
                    // Toggle the local Airship subscription to match the remote push setting.
                    AlertsHelper.toggleFollowTopic(topic, topicToEdit.mobilePushNotifications != 0, context)
                }
            }
        }

        // Local status 2 means push on, 0 means push off.
        private fun statusDiffers(followedStatus: Int, mobilePushNotifications: Int): Boolean {
            // Example: remote 1 with local 0 gives true, remote 0 with local 2 gives true, and
            // remote 1 with local 2 gives false. A remote value other than 0 or 1 gives false.
            return (mobilePushNotifications == 1 && followedStatus != 2)
                || (mobilePushNotifications == 0 && followedStatus != 0)
        }

        /**
         * Static function that will as a best effort attempt to sync the GUP driven topic follow statuses
         * with the local device's Airship tags/shared prefs data
         */
        @JvmStatic
        @JvmOverloads
        fun syncSportsplusGupAlerts(context: Context, listener: GupTopicsStatusListener? = null) {
            val user = SubscriptionManager.getGupUser(context)

            // Without a user the list is reset to empty. updatePushAlerts then removes every
            // locally followed topic and its Airship subscription, and the listener still gets
            // onSuccess.
            if (user != null) {
                val atyponid = SubscriptionManager.getAtyponid(context)
                val camEid = SubscriptionManager.getCamEid(context)

                Gup.getUserTopicPreferences(object : ContentRetrievalListener<GupBucketResponse> {
                    // The prefs and local storage are left alone, but initialized() still runs so
                    // waiters stop waiting.
                    override fun onError(e: Exception) {
                        initialized()
                        listener?.onFailure()
                    }

                    override fun onResponse(data: GupBucketResponse) {
                        resetCurrentUserGupTopicPrefs(context, data)
                        listener?.onSuccess()
                    }
                }, user.guid, SubscriptionManager.getLongLivedSessionKey(context),
                    atyponid, camEid,
                    SubscriptionManager.getAnonymousId(context),
                    ApplicationConfiguration.getAppConfig(context).followableTopicsUaid)
            } else {
                resetCurrentUserGupTopicPrefs(context, null)
                listener?.onSuccess()
            }
        }

        /**
         * Static function that observes {@link SubscriptionManager.hasGupUser} and when it triggers will attempt
         * to synchronize the user's Gup subscription statuses with the local device's Airship tags/shared prefs data
         */
        @JvmStatic
        fun initGupAlertsSync(context: Context) {
            // When the resource flag is false, no observer is registered and sync never starts
            // from here.
            if (context.resources.getBoolean(R.bool.gup_alerts_enabled)) {
                // observeForever has no lifecycle owner, so the observer stays for as long as the
                // LiveData exists. If the LiveData already holds a value, it is delivered at once
                // and runs a sync or a reset straight away.
                SubscriptionManager.hasGupUserLiveData.observeForever {
                    if (it) {
                        syncSportsplusGupAlerts(context)
                    } else {
                        // A lost user resets to an empty list, which also clears locally followed
                        // topics through updatePushAlerts.
                        resetCurrentUserGupTopicPrefs(context, null)
                    }
                }
            }
        }
    }
}
