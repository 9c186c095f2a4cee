/*
 * Turns an Airship push message into display options for a notification. The constructor reads the
 * message once into a UAPayload. build then sends that payload to a single handler, chosen by the
 * kind of alert, and the handler reports back through onReady. DataRepository loads article
 * content and picks an image URL. Its methods have default bodies, so the anonymous object given
 * as the default argument uses them as they are, and callers can pass their own implementation.
 */
package com.alravik.android.news.features.notifications

import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.utils.GeneralUtilities
import com.urbanairship.push.PushMessage
import org.apache.commons.lang3.StringEscapeUtils

class OptionsBuilder(private val message: PushMessage, private val configs: UAPayload.Configs, private val repository: DataRepository = object: DataRepository{ }) {

    // Built eagerly during construction, after the constructor properties are set, so every build
    // call works from the same snapshot of the message.
    val payload = getUAPayload()

    fun build(
        onReady: (DisplayOptions) -> Unit,
        replaceNotification: (Int) -> Unit,
        determineMatchingTopics: (String) -> List<FollowedTopic>
    ) {
        // A message with no alert text ends here, and none of the three callbacks is invoked.
        if (message.alert.isNullOrEmpty()) {
            return
        }

        when {
            // The checks run in order and the first match wins: a message that passes both the
            // crossword and follow-topics checks is handled as a crossword.
            payload.isCrossword(message.actions) -> payload.crossword(message, onReady)
            payload.isFollowTopics() -> payload.followTopics(configs, onReady, determineMatchingTopics, repository)
            payload.isAssociatedUrlAlert() -> payload.associatedUrl(onReady)
            // Deep-link alerts reuse the associated-URL handler instead of having their own.
            payload.isDeepLinkAlert(message.actions) -> payload.associatedUrl(onReady)
            else -> payload.content(configs, onReady, repository, replaceNotification)
        }
    }

    private fun getUAPayload(): UAPayload {
        @Suppress("UsePropertyAccessSyntax")
        val dataPayload = message.actions.get("^d")?.let { action ->
            if (action.toString().length > 0) {
                // The "^d" action value is Java-unescaped and then has every double quote removed.
                // For example, \"x\" becomes "x" and then x.
                val androidPayload = StringEscapeUtils.unescapeJava(action.toString())
                androidPayload.replace("\"", "")
            } else {
                // An empty action string is treated as absent, so deepLinkUrl is null rather than
                // "".
                null
            }
        }

        // Missing extras default to "", except contentId and deepLinkUrl, which can be null. Any
        // protection state other than "premium" collapses to an empty category. The hat is
        // computed from the message and configs before any content is loaded.
        @Suppress("UsePropertyAccessSyntax")
        return UAPayload(
            contentId = message.getExtra(PushMessageKeys.CONTENT_ID),
            headline = message.alert ?: "",
            alertId = GeneralUtilities.nullToEmpty(message.getExtra(PushMessageKeys.ALERT_ID, "")),
            description = message.getExtra(PushMessageKeys.DESCRIPTION, ""),
            promoImageId = message.getExtra(PushMessageKeys.PROMOIMAGE_ID, ""),
            promoImageUrl = GeneralUtilities.sanitizeUrlString(message.getExtra(PushMessageKeys.PROMOIMAGE_URL, "")),
            associatedUrl = GeneralUtilities.sanitizeUrlString(message.getExtra(PushMessageKeys.ASSOCIATED_URL, "")),
            tags = message.getExtra(PushMessageKeys.TOPIC_TAG_KEY, ""),
            category = when (message.getExtra(PushMessageKeys.PROTECTION_STATE, "")) {
                PushMessageValues.PREMIUM -> PushMessageValues.PREMIUM
                else -> ""
            },
            uaBundle = message.pushBundle,
            hat = UAPayload.hatPreContentLoad(message, configs),
            deepLinkUrl = dataPayload
        )
    }

    interface DataRepository {

        /**
         * Adapts the listener-based loader to two lambdas, forwarding onResponse to onSuccess and
         * onError to onFailure, and asks for the PREFER_FRESH cache policy.
         */
        fun loadContent(isProd: Boolean, contentId: String, onSuccess: (Content) -> Unit, onFailure: (e: Exception) -> Unit) {
            com.alravik.android.content.news.articles.loadContent(
                isProd = isProd,
                assetId = contentId,
                caching = ContentRetriever.CachePolicy.PREFER_FRESH,
                listener = object : ContentRetrievalListener<Content> {
                    override fun onResponse(result: Content) {
                        onSuccess(result)
                    }

                    override fun onError(e: Exception) {
                        onFailure(e)
                    }
                }
            )
        }

        /**
         * Dispatches on the runtime type of the options. Types other than FollowTopics and
         * ContentDisplayOptions are passed to complete unchanged.
         */
        fun loadImageUrl(options: DisplayOptions, configs: UAPayload.Configs, complete: (options: DisplayOptions) -> Unit) {
            when (options) {
                is DisplayOptions.FollowTopics -> followTopicsLoadImageUrl(this, options, complete)
                is DisplayOptions.ContentDisplayOptions -> contentLoadImageUrl(this, options, complete)
                else -> complete(options)
            }
        }

        /**
         * Priority: a 1_1 crop of the asset's promo image, otherwise
         * CurrentTopicNotification.imageUrl if set. If neither exists, imageUrl keeps whatever
         * value it already had.
         */
        private fun followTopicsLoadImageUrl(
            repository: DataRepository,
            options: DisplayOptions.FollowTopics,
            complete: (options: DisplayOptions) -> Unit
        ) {
            options.notificationAsset()?.promoImage?.let { image ->
                options.imageUrl = image.getCrop("1_1")
                complete(options)
                // Without this return, complete would run a second time at the end of the method.
                return
            }

            CurrentTopicNotification.imageUrl?.let { url ->
                options.imageUrl = url
            }

            complete(options)
        }

        /**
         * Priority: the payload's own promoImageUrl, then a 1_1 crop of the asset's promo image,
         * otherwise no image.
         */
        private fun contentLoadImageUrl(repository: DataRepository, o: DisplayOptions.ContentDisplayOptions, complete: (options: DisplayOptions) -> Unit) {
            when {
                !o.promoImageUrl.isNullOrEmpty() -> {
                    o.imageUrl = o.promoImageUrl
                    complete(o)
                }

                o.notificationAsset()?.promoImage != null -> {
                    o.notificationAsset()?.promoImage?.let { image ->
                        o.imageUrl = image.getCrop("1_1")
                        complete(o)
                    }
                }
                else -> {
                    // Cleared explicitly so a previously set value is not shown.
                    o.imageUrl = null
                    complete(o)
                }
            }
        }
    }
}
