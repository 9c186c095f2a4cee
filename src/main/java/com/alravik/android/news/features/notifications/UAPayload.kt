/*
 * Builds the DisplayOptions for one push alert and hands them to an onReady callback, through one
 * of four paths: followed topics, content, associated URL or crossword. The content and
 * followed-topic paths may first fetch the article through a DataRepository and always pass their
 * options through its loadImageUrl before the callback runs. CurrentTopicNotification and the
 * active content notification set from NotificationView are shared between paths: content() adds
 * its id to that set, and the followed-topic path reads it to decide whether to post. The
 * companion computes the hat from push extras before any content is loaded.
 */
package com.alravik.android.news.features.notifications

import android.os.Bundle
import com.alravik.android.configuration.entities.Environment
import com.alravik.android.configuration.entities.NewsSegment
import com.alravik.android.configuration.impl.EnvironmentImpl
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.features.notifications.OptionsBuilder.DataRepository
import com.alravik.android.news.staticvalues.nextNotificationId
import com.alravik.android.news.staticvalues.toNotificationId
import com.urbanairship.actions.ActionValue
import com.urbanairship.push.PushMessage

/**
 * Holds the fields read from one push message; category, hat and deepLinkUrl are mutable and are
 * copied into the options at the moment each path builds them.
 */
class UAPayload(
    val contentId: String?,
    val headline: String,
    val alertId: String,
    val description: String,
    val promoImageId: String?,
    val promoImageUrl: String?,
    val associatedUrl: String?,
    val tags: String?,
    var category: String,
    val uaBundle: Bundle?,
    var hat: String?,
    var deepLinkUrl: String?,
) {



    /**
     * Every default is off or empty, so a bare Configs() disables followed topics and the
     * subscriber hat, and no segment hat can match.
     */
    data class Configs(
        val isProd: Boolean = false,
        val isFollowTopicEnabled: Boolean = false,
        val isPaywallEnabled: Boolean = false,
        val segmentConfig: List<NewsSegment> = listOf(),
        val isForSubscribersHatEnabled: Boolean = false,
        val environment: Environment = EnvironmentImpl(),
        val userSelectedChannels: List<String> = listOf(),
    )

    fun isFollowTopics(): Boolean = tags.isNullOrEmpty().not()
    fun isContentAlert(): Boolean = contentId.isNullOrEmpty().not()

    /**
     * True whenever deepLinkUrl is non-null, even if it is empty; the result depends on nothing
     * else.
     */
    fun isDeepLinkAlert(actions: Map<String, ActionValue>): Boolean = deepLinkUrl != null

    /**
     * Any non-empty contentId makes this false, even when associatedUrl is set.
     */
    fun isAssociatedUrlAlert(): Boolean = contentId.isNullOrEmpty() && associatedUrl != null

    /**
     * Checks the string form of each action value and returns true at the first one that holds
     * both markers; an empty map gives false.
     */
    fun isCrossword(actions: Map<String, ActionValue>): Boolean {
        actions.values.forEach {
            if (it.toString().contains("usat-games:") && it.toString()
                    .contains("puzzles.example")
            ) {
                return true
            }
        }

        return false
    }

    /**
     * Returns without calling onReady when the feature is off or no update is warranted. Single
     * and multi topic states complete at once without content. Other states load the article only
     * if contentId is non-empty, and both the success and failure callbacks complete, failure with
     * null content.
     */
    fun followTopics(
        configs: Configs,
        onReady: (DisplayOptions) -> Unit,
        determineMatchingTopics: (String) -> List<FollowedTopic>,
        repository: DataRepository,
    ) {
        if (configs.isFollowTopicEnabled.not()) return

        val matchingTopics = getMatchingTopicsIfShouldUpdate(determineMatchingTopics) ?: return
        // Passes the topics to the shared tracker, which returns the state that selects the text
        // below.
        val newState = CurrentTopicNotification.update(contentId, matchingTopics)

        when (newState) {
            TopicNotificationState.SINGLE_TOPIC,
            TopicNotificationState.MULTI_TOPIC,
            -> followTopicComplete(null, matchingTopics, newState, onReady, repository, configs)

            else -> if (!contentId.isNullOrEmpty()) {
                repository.loadContent(configs.isProd, contentId, {
                    followTopicComplete(it, matchingTopics, newState, onReady, repository, configs)
                }, {
                    followTopicComplete(null, matchingTopics, newState, onReady, repository, configs)
                })
            }
        }
    }

    /**
     * matchingTopics is never empty here, because getMatchingTopicsIfShouldUpdate returns only
     * non-empty lists. For example, a single topic with display name "Election" gives title
     * "Election", hat "Your Topics |  Election" (two spaces after the bar) and generic text. Other
     * states use the headline as text and contentId as imageId.
     */
    private fun followTopicComplete(
        content: Content?,
        matchingTopics: List<FollowedTopic>,
        newState: TopicNotificationState,
        onReady: (DisplayOptions) -> Unit,
        repository: DataRepository,
        configs: Configs,
    ) {
        val title: String
        val text: String
        var imageId: String? = null
        val notificationHatString: String

        when (newState) {
            TopicNotificationState.SINGLE_TOPIC -> {
                title = matchingTopics[0].getDisplayName()
                notificationHatString = "Your Topics |  ${matchingTopics[0].getDisplayName()}"
                text = "You've got new stories on this topic. Get caught up now!"
            }
            TopicNotificationState.MULTI_TOPIC -> {
                title = "Your Topics |  Multiple Stories"
                notificationHatString = "Your Topics"
                text = "You've got new stories on topics you follow. Get caught up now!"
            }
            else -> {
                title = matchingTopics[0].getDisplayName()
                notificationHatString = "Your Topics |  ${matchingTopics[0].getDisplayName()}"
                text = headline
                imageId = this.contentId
            }
        }
        val options = DisplayOptions.FollowTopics(
            headline,
            this.contentId,
            alertId,
            content,
            null,
            description,
            uaBundle,
            matchingTopics,
            newState,
            title,
            text,
            imageId,
            notificationHatString,
        )
        // The image falls back from the repository's URL to the content's promo thumb, then to the
        // first asset's promo thumb; any URL found is also stored on CurrentTopicNotification.
        repository.loadImageUrl(options, configs) { opts ->
            onReady(opts.apply {
                if (imageUrl == null) imageUrl = content?.promoImage?.thumbUrl

                if (imageUrl == null) imageUrl = content?.assets?.firstOrNull()?.promoImage?.thumbUrl

                imageUrl?.let { CurrentTopicNotification.imageUrl = it }
            })
        }
    }

    /**
     * Returns topics only when contentId is non-null and differs from the tracked one, and either
     * a topic notification is active or this content has no content notification yet. Tags must be
     * non-empty, and the first match must differ from the tracked topic. For example, content
     * already posted by content() while the state is INACTIVE yields null.
     */
    private fun getMatchingTopicsIfShouldUpdate(determineMatchingTopics: (String) -> List<FollowedTopic>): List<FollowedTopic>? {
        return if (contentId != null &&
            contentId != CurrentTopicNotification.contentId &&
            (CurrentTopicNotification.state != TopicNotificationState.INACTIVE ||
                    NotificationView.getActiveContentNotifications().contains(toNotificationId(contentId)).not())) {
            if (tags.isNullOrEmpty().not()) {
                determineMatchingTopics(tags!!).let {
                    if (it.isNotEmpty() && it[0] != CurrentTopicNotification.topic) it else null
                }
            } else null
        } else null
    }

    /**
     * first() throws on an empty actions map. The id is the hash of the first action's string, so
     * repeating an action gives the same id. A null title or alert becomes "".
     */
    fun crossword(message: PushMessage, onReady: (DisplayOptions) -> Unit) {
        onReady(
            DisplayOptions.CrosswordDisplayOptions(
                message.actions.values.first().toString().hashCode(),
                message.title ?: "",
                message.alert ?: "",
                message.actions.values.first().getString("usat-games://")
            )
        )
    }

    fun content(
        configs: Configs,
        onReady: (DisplayOptions) -> Unit,
        repository: DataRepository,
        replaceNotification: (Int) -> Unit,
    ) {
        if (contentId != null && contentId == CurrentTopicNotification.contentId) {
            // replace the topic notification currently showing this content
            replaceNotification(42)
        }

        // Every alert without a contentId maps to toNotificationId(0L) and so shares one id.
        val notificationId = if (!contentId.isNullOrEmpty()) {
            toNotificationId(contentId)
        } else {
            toNotificationId(0L)
        }

        // The id is registered before loading, so a later followed-topic alert for the same
        // content sees it at once.
        NotificationView.getActiveContentNotifications().add(notificationId)

        if (!contentId.isNullOrEmpty()) {
            repository.loadContent(configs.isProd, contentId, {
                contentComplete(notificationId, it, onReady, repository, configs)
            }, {
                contentComplete(notificationId, null, onReady, repository, configs)
            })
        } else contentComplete(notificationId, null, onReady, repository, configs)
    }

    /**
     * No state is changed here; the options are built from the current fields, and the
     * repository's result is forwarded unchanged.
     */
    private fun contentComplete(
        id: Int,
        content: Content?,
        onReady: (DisplayOptions) -> Unit,
        repository: DataRepository,
        configs: Configs,
    ) {
        repository.loadImageUrl(
            DisplayOptions.ContentDisplayOptions(
                id,
                headline,
                contentId,
                content,
                null,
                alertId,
                description,
                promoImageId,
                promoImageUrl,
                uaBundle,
                category,
                hat,
                associatedUrl,
                deepLinkUrl,
            ), configs
        ) { opts ->
            onReady(opts)
        }
    }

    fun associatedUrl(
        onReady: (DisplayOptions) -> Unit,
    ) {
        // Each call takes a new id, so associated-URL alerts never replace one another, and no
        // repository load happens.
        val id = nextNotificationId()

        onReady(
            DisplayOptions.ContentDisplayOptions(
                id,
                headline,
                null,
                null,
                promoImageUrl,
                alertId,
                description,
                promoImageId,
                promoImageUrl,
                uaBundle,
                category,
                hat,
                associatedUrl,
                deepLinkUrl,
            )
        )
    }

    companion object {
        /**
         *   Go through all the criteria for determining the hat and choose the appropriate value
         */
        fun hatPreContentLoad(
            message: PushMessage,
            configs: Configs,
        ): String? {
            // A missing extra gives "", which splits to a list of one empty segment.
            val segment = message.getExtra("segment", "").split(",")
            val protectionState: String? = message.getExtra("protectionState", "")
            // Breaking needs the segment in the payload and an enabled config entry for it.
            val isBreaking = segment.contains(Hats.BreakingNews.segment) &&
                    configs.segmentConfig.any {
                        it.segment == Hats.BreakingNews.segment && it.notification_hat_enabled
                    }

            // Takes the display of the first config entry, in config order, whose segment is in
            // the payload and has the hat enabled.
            var segmentHat = configs.segmentConfig.firstOrNull { segmentHat ->
                segment.any {
                    it == segmentHat.segment && segmentHat.notification_hat_enabled
                }
            }?.display

            // Same search, but the segment must also be one the user selected.
            val personalizedHat = configs.segmentConfig.firstOrNull { channel ->
                segment.any {
                    it == channel.segment &&
                            channel.notification_hat_enabled &&
                            configs.userSelectedChannels.any {
                                it == channel.segment
                            }
                }
            }?.display

            // Whenever a personalized hat exists it wins. For example, segments "news,sports" with
            // config order news, sports and the user selecting sports give the sports display.
            if (segmentHat != null && personalizedHat != null) {
                segmentHat = if (segmentHat != personalizedHat) {
                    personalizedHat
                } else {
                    segmentHat
                }
            } else if (segmentHat == null) {
                segmentHat = personalizedHat
            }

            // The subscriber hat is applied only to premium alerts with both flags on; breaking
            // premium alerts join the breaking and subscriber titles and drop the segment hat.
            val newHat: String? = if (protectionState == "premium") {
                if (configs.isPaywallEnabled && configs.isForSubscribersHatEnabled) {
                    if (isBreaking) {
                        "${Hats.BreakingNews.title} | ${Hats.ForSubscribers.title}"
                    } else {
                        if (segmentHat.isNullOrEmpty()) Hats.ForSubscribers.title else "${Hats.ForSubscribers.title} | $segmentHat"
                    }
                } else segmentHat
            } else segmentHat

            return newHat
        }
    }
}
