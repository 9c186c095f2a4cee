/*
 * Builds and posts the app's push notifications for three kinds of alerts: single articles,
 * followed topics and crosswords. It also cleans up after a notification is dismissed. `display`
 * picks a builder path by option type. Each path fills a custom expanded layout, attaches content,
 * delete and action PendingIntents, and posts through `NotificationManager`. When there is an
 * image URL, the picture is loaded after posting and patched into the shown notification. All
 * topic alerts share notification id 42, and their action intents use request codes 42, 43, 44 and
 * 46. Those codes must agree with the ones `notificationDismissed` cancels.
 */
package com.alravik.android.news.features.notifications

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.NotificationTarget
import com.bumptech.glide.request.transition.Transition
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.R
import com.alravik.android.news.features.base.ActivityShare
import com.alravik.android.news.features.base.utils.CrashContext
import com.alravik.android.news.features.base.utils.SharingUtility
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.StringTags
import com.urbanairship.push.NotificationProxyActivity
import java.util.HashSet
import java.util.UUID

class NotificationView {

    companion object {
        /**
         * Holds the settings that the article and topic paths share. The returned builder still
         * needs a content intent and a big view before it is built. It posts on the channel whose
         * id is given here, and on Android 8 and later that channel must already exist for
         * anything to show. Callers pass `onlyAlertOnce` so that re-posting under the same id can
         * update the notification without sounding again.
         */
        private fun initNotificationBuilder(context: Context, onlyAlertOnce: Boolean, contentTitle: String, contentText: String): NotificationCompat.Builder {
            val builder = NotificationCompat.Builder(context, "com.urbanairship.default")
            builder.setColor(ContextCompat.getColor(context, R.color.navigation_news_color))

            builder.setAutoCancel(true)
            builder.setOnlyAlertOnce(onlyAlertOnce)

            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())

            builder.setSmallIcon(R.drawable.notification_icon)

            builder.setContentTitle(contentTitle)
                    .setContentText(contentText)
            return builder
        }

        /**
         * Single entry point. Each `DisplayOptions` subtype is routed to its own builder path, and
         * any other subtype falls through and posts nothing.
         */
        fun display(context: Context, options: DisplayOptions) {
            when (options) {
                is DisplayOptions.FollowTopics -> showFollowTopics(context, options)
                is DisplayOptions.ContentDisplayOptions -> showContent(context, options)
                is DisplayOptions.CrosswordDisplayOptions -> showCrossword(context, options)
            }
        }

        /**
         * Posts an article alert under the caller's `notificationId`. Dismissal, share and save
         * intents all reuse that id as their request code, so alerts with different ids keep
         * separate PendingIntents.
         */
        private fun showContent(context: Context, displayOptions: DisplayOptions.ContentDisplayOptions) {
            with(displayOptions) {
                val builder = initNotificationBuilder(context, true,
                    contentTitle(), contentText())

                val contentView = RemoteViews(context.packageName,
                    bigLayout)

                // The hat line is shown only when it exists. Otherwise the layout's own default
                // visibility applies.
                hat?.let { contentView.apply {
                    setViewVisibility(R.id.notif_hat, View.VISIBLE)
                    setTextViewText(R.id.notif_hat, hat)
                }
                }
                contentView.setTextViewText(R.id.notif_headline, contentTitle())
                contentView.setTextViewText(R.id.notif_text, contentText())
                // A non-null icon resource turns on both the gradient and the type icon together,
                // so the icon always sits over the gradient.
                icon()?.let {
                    contentView.setViewVisibility(R.id.gradient, View.VISIBLE)
                    contentView.setImageViewResource(R.id.type_icon, it)
                    contentView.setViewVisibility(R.id.type_icon, View.VISIBLE)
                }
                builder.setCustomBigContentView(contentView)

                // The content intent opens the article. On older Android versions with an Urban
                // Airship bundle, it is first routed through the wrapper broadcast. The segment
                // value is read out of that bundle and is null when there is no bundle.
                val contentIntent = wrapIntentForUrbanAirship(context, createContentPendingIntent(context, notificationId,
                    contentId, headline, alertId, description, null, associatedUrl, category,
                    uaBundle?.getString("segment"), deepLinkUrl),
                    false, uaBundle, notificationId)
                builder.setContentIntent(contentIntent)


                // Only notifications with an associated content id get a delete intent.
                if (contentId != null) {
                    // The broadcast request code is the notification id. With
                    // `FLAG_CANCEL_CURRENT`, an earlier delete intent under the same id and a
                    // matching intent stops working once this one is created.
                    builder.setDeleteIntent(
                        wrapIntentForUrbanAirship(context,
                            PendingIntent.getBroadcast(context, notificationId, createNotificationCancelledIntent(context, notificationId),
                                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT),
                            true, uaBundle, notificationId
                        )
                    )
                }

                // Actions are added only when a `Content` object is present. Share is skipped if
                // no share intent can be built, and save also requires a logged-in user.
                content?.let {
                    createSharePendingIntent(context, it, headline, alertId, false, notificationId)?.let {
                        builder.addAction(R.drawable.ic_share_white, context.getString(R.string.ua_notification_button_share), it)
                    }
                    if (SubscriptionManager.isLoggedIn(context)) {
                        // Any failure while building the save action is only printed. The
                        // notification is still posted, just without the Save button.
                        try {
                            createSaveArticlePendingIntent(context, it.id, headline, alertId, false, notificationId).let {
                                builder.addAction(R.drawable.ic_fave_off_white, context.getString(R.string.ua_notification_button_save), it)
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                }

                val myNotification = builder.build()

                // Display
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The notification is posted first, without a picture. The image request runs
                // afterwards and updates the same notification id when the bitmap arrives, so a
                // slow or failed load never delays the alert.
                manager.notify(notificationId, myNotification)
                if (imageUrl != null) {
                    loadImage(context, imageUrl!!, R.id.notif_image, R.id.notif_image_frame, contentView, myNotification,
                        notificationId)
                }
            }
        }

        /**
         * Posts the topic alert under the fixed id 42, so a new topic alert replaces the one
         * currently shown. Only the multi-topic state suppresses re-alerting. Both the
         * single-topic state and the fallback branch read `matchingTopics[0]`, which throws if the
         * list is empty.
         */
        private fun showFollowTopics(context: Context, displayOptions: DisplayOptions.FollowTopics) {
            with(displayOptions) {
                val builder = initNotificationBuilder(context, state == TopicNotificationState.MULTI_TOPIC,
                    displayOptions.contentTitle, displayOptions.contentText)

                // The tap target depends on the state. Multi-topic opens My Topics (request code
                // 43, no save flag). Single-topic opens that topic's page (code 42). Any other
                // state opens the article via `topicContentId`, tagged with the first topic's id.
                val contentIntent = when (state) {
                    TopicNotificationState.MULTI_TOPIC -> createMyTopicsPendingIntent(context, alertId, contentId, headline, false)
                    TopicNotificationState.SINGLE_TOPIC -> createTopicPendingIntent(context, alertId, headline, matchingTopics[0])
                    else -> {
                        createContentPendingIntent(context,
                            42,
                            topicContentId, headline, alertId, description, matchingTopics[0].id, "", "", null, null)
                    }
                }
                // The dismissal broadcast also uses request code 42, matching the notification id
                // that `notificationDismissed` checks for.
                val deleteIntent = wrapIntentForUrbanAirship(context,
                    PendingIntent.getBroadcast(context, 42, createNotificationCancelledIntent(context, 42),
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT),
                    true, uaBundle, 42)

                val contentView = RemoteViews(context.packageName,
                    bigLayout)
                // Unlike the article path, the hat is always made visible here, even when `hat` is
                // null.
                contentView.setViewVisibility(R.id.notif_hat, View.VISIBLE)
                contentView.setTextViewText(R.id.notif_hat, hat)
                contentView.setTextViewText(R.id.notif_headline, headline)
                contentView.setTextViewText(R.id.notif_text, contentText)
                icon()?.let {
                    contentView.setViewVisibility(R.id.gradient, View.VISIBLE)
                    contentView.setImageViewResource(R.id.type_icon, it)
                    contentView.setViewVisibility(R.id.type_icon, View.VISIBLE)
                }
                builder.setCustomBigContentView(contentView)

                // the content intent is one of several types, depending on the topic state
                builder.setContentIntent(wrapIntentForUrbanAirship(context, contentIntent, false, uaBundle, 42))
                builder.setDeleteIntent(wrapIntentForUrbanAirship(context, deleteIntent, true, uaBundle, 42))

                // Unlike `showContent`, the Save action is not gated on login here. When content
                // exists, a My Topics action is added with the save flag set, which gives it
                // request code 46. That keeps it separate from the code-43 intent that a
                // multi-topic tap uses.
                content?.let {
                    createSharePendingIntent(context, it, headline, alertId, true, 42)?.let {
                        builder.addAction(R.drawable.ic_share_white, context.getString(R.string.ua_notification_button_share), it)
                    }
                    try {
                        builder.addAction(R.drawable.ic_fave_off_white,
                            context.getString(R.string.ua_notification_button_save),
                            createSaveArticlePendingIntent(context, it.id, headline, alertId, true, 42))
                    } catch(exception: Throwable) {
                        exception.printStackTrace()
                    }
                    val myTopicsIntent = wrapIntentForUrbanAirship(context,
                        createMyTopicsPendingIntent(context, alertId, it.id, headline, true),
                        false, uaBundle, 42)

                    builder.addAction(R.drawable.ic_format_list_bulleted_white_24dp,
                        context.getString(R.string.my_topics_title), myTopicsIntent)
                }

                // The Manage Topics action is added for every topic alert, whether or not content
                // exists.
                val manageTopicsIntent = wrapIntentForUrbanAirship(context,
                    createManageTopicsPendingIntent(context, alertId, contentId, headline),
                    false, uaBundle, 42)

                builder.addAction(R.drawable.ic_format_list_bulleted_white_24dp,
                    context.getString(R.string.manage_topics_title), manageTopicsIntent)

                val myNotification = builder.build()

                // Display
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.notify(42, myNotification)

                if (imageUrl != null) {
                    // The id 42 passed here makes `loadImage` take its large-icon branch on
                    // Android 12 and later.
                    loadImage(context, imageUrl!!, R.id.notif_image, R.id.notif_image_frame, contentView, myNotification,
                        42)
                }
            }
        }

        /**
         * Builds its own notification instead of calling `initNotificationBuilder`, with the same
         * colour, auto-cancel, style and icon. It always uses only-alert-once, and it sets no
         * delete intent or actions.
         */
        private fun showCrossword(context: Context, displayOptions: DisplayOptions.CrosswordDisplayOptions) {
            with(displayOptions) {
                val builder = NotificationCompat.Builder(context, "com.urbanairship.default")
                builder.setColor(ContextCompat.getColor(context, R.color.navigation_news_color))
                builder.setAutoCancel(true)

                builder.setOnlyAlertOnce(true)

                builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())

                val contentView = RemoteViews(context.packageName,
                    bigLayout)
                contentView.setTextViewText(R.id.notif_headline, title)
                contentView.setTextViewText(R.id.notif_text, description)
                // If `ActivityNavigation` cannot be resolved, the failure is recorded as a
                // non-fatal crash and the notification is still posted, but it has no content
                // intent, so tapping it only dismisses it.
                val intent = try {
                    PendingIntent.getActivity(context,
                        notificationId,
                        Intent(context.getApplicationContext(), ActivityNavigation::class.java).apply {
                            data = Uri.parse(deepLink)
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        },
                        PendingIntent.FLAG_IMMUTABLE
                            or PendingIntent.FLAG_CANCEL_CURRENT)
                } catch (e: ClassNotFoundException) {
                    CrashContext.recordCrosswordsNonFatalErorr(e)
                    null
                }

                builder.setContentTitle(title)
                        .setContentText(description)
                        .apply { intent?.let {
                            // A null bundle is passed, so `wrapIntentForUrbanAirship` returns the
                            // intent unchanged on every Android version.
                            setContentIntent(wrapIntentForUrbanAirship(context, it, false, null, notificationId))
                        }
                        }

                builder.setCustomBigContentView(contentView)

                builder.setSmallIcon(R.drawable.notification_icon)

                val myNotification = builder.build()

                // Display
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.notify(notificationId, myNotification)
            }
        }

        /**
         * Request code 44 is fixed, so each new topic alert replaces the previous Manage Topics
         * intent. `notificationDismissed` cancels code 44 when the topic alert is dismissed.
         */
        private fun createManageTopicsPendingIntent(context: Context, alertId: String?,
                                                    contentId: String?, pushMessageAlert: String?): PendingIntent {
            val intent = ActivityPushAlertReceiver.getPushAlertManageTopicsIntent(
                context, alertId, contentId, pushMessageAlert)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)

            return PendingIntent.getActivity(context,
                44,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
        }

        private fun createMyTopicsPendingIntent(context: Context, alertId: String?,
                                                contentId: String?, pushMessageAlert: String?, saveArticle: Boolean): PendingIntent {
            val intent = ActivityPushAlertReceiver.getPushAlertMyTopicsIntent(
                context, alertId, contentId, pushMessageAlert, saveArticle)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)

            // Two request codes let the plain and save-flagged My Topics intents exist at the same
            // time. With only one code, the second creation would cancel the first under
            // `FLAG_CANCEL_CURRENT`, provided the intents otherwise match.
            return PendingIntent.getActivity(context,
                when (saveArticle) {
                    true -> 46
                    false -> 43},
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
        }

        private fun createTopicPendingIntent(context: Context, alertId: String, alertHeadline: String, alertTopicTag: FollowedTopic): PendingIntent {
            val intent = ActivityPushAlertReceiver.getPushAlertTopicIntent(
                context, alertId, alertHeadline, alertTopicTag.id, alertTopicTag.displayName)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)

            // This shares request code 42 with the topic content and delete intents, which are
            // different intent types (activity versus broadcast).
            return PendingIntent.getActivity(context, 42, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
        }

        /**
         * Loads the bitmap through Glide into a `NotificationTarget`. On success, the target sets
         * the bitmap into `targetImageResource` of the given `RemoteViews` and re-posts
         * `notification` under `notificationId`. The image frame therefore only appears once a
         * bitmap actually arrives.
         */
        private fun loadImage(context: Context, imageUrl: String, targetImageResource: Int,
                              imageContainerResource: Int,
                              remoteViews: RemoteViews, notification: Notification, notificationId: Int) {
            Glide.with(context.applicationContext)
                .asBitmap()
                .load(imageUrl)
                .into(object: NotificationTarget(context,
                    targetImageResource,
                    remoteViews,
                    notification,
                    notificationId) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // For the topic alert (id 42) on Android 12 and later, the bitmap is set
                        // as the large icon and the system icon in the expanded view is hidden.
                        // The frame is not made visible in this branch. Every other case reveals
                        // the image frame instead.
                        if(notificationId == 42 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            notification.largeIcon = resource
                            notification.bigContentView.setViewVisibility(android.R.id.icon, View.GONE)
                        } else {
                            remoteViews.setViewVisibility(imageContainerResource, View.VISIBLE)
                        }
                        // This must run after the visibility changes so they are part of the
                        // `RemoteViews` that the target re-posts.
                        super.onResourceReady(resource, transition)
                    }
                })
        }

        /**
         * Opens the content associated with an article
         */
        private fun createContentPendingIntent(context: Context,
                                       requestCode: Int,
                                       contentId: String?,
                                       headline: String?,
                                       alertId: String?,
                                       description: String?,
                                       topicTagId: String?,
                                       associatedUrl: String?,
                                       category: String?,
                                       segment: String?,
                                       deepLinkUrl: String?): PendingIntent {
            // The URL variant is chosen only when there is no content id and at least one of
            // `associatedUrl` or `deepLinkUrl` is non-null. For example, contentId=null with
            // deepLinkUrl set opens the URL intent, while contentId="a1" opens the content intent
            // even if a URL is present. The topic flag is true exactly when `topicTagId` is
            // non-null.
            val intent = if (contentId == null && (associatedUrl != null || deepLinkUrl != null)) {
                ActivityPushAlertReceiver.getPushAlertAssociatedUrlIntent(
                    context, requestCode, null, headline, alertId, description, topicTagId, false, associatedUrl, category, segment, deepLinkUrl)
            } else {
                ActivityPushAlertReceiver.getPushAlertContentIntent(
                    context, requestCode, contentId, headline, alertId, description, topicTagId, topicTagId != null, category)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)

            // The request code is the caller's id (the notification id, or 42), so each alert gets
            // its own PendingIntent slot for this intent.
            return PendingIntent.getActivity(context, requestCode, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
        }

        /**
         * Creates the pending intent that shares the content, or null if no share intent is available
         */
        private fun createSharePendingIntent(context: Context, content: Content, pushMessageAlert: String?,
                                             alertId: String?, isTopicsType: Boolean, requestCode: Int): PendingIntent? {
            // Returns null when `SharingUtility` yields no intent, and callers then omit the Share
            // button. The extras identify the alert so the share screen can tie the action back to
            // the notification id.
            val shareIntent = SharingUtility.createShareContentIntent(context, content, ActivityShare.ShareFrom.PUSH_ALERT)
            shareIntent?.let {
                shareIntent.putExtra("com.urbanairship.push.ALERT", pushMessageAlert)
                shareIntent.putExtra(StringTags.ALERT_ID, alertId)
                shareIntent.putExtra(StringTags.ALERT_IS_TOPICS_TYPE, isTopicsType)
                shareIntent.putExtra(StringTags.ALERT_NOTIFICATION_ID, requestCode)

                return PendingIntent.getActivity(
                    context, requestCode, shareIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
                )
            }
            return null
        }

        private fun createSaveArticlePendingIntent(context: Context, contentId: String, pushMessageAlert: String?,
                                                   alertId: String?, isTopicsType: Boolean, requestCode: Int): PendingIntent {
            val intent = Intent(context, NotificationReceiver::class.java)
            intent.putExtra(StringTags.ALERT_NOTIFICATION_ID, requestCode)
            intent.putExtra(StringTags.ARTICLE_ID, contentId)
            intent.putExtra("com.urbanairship.push.ALERT", pushMessageAlert)
            intent.putExtra(StringTags.ALERT_ID, alertId)
            intent.putExtra(StringTags.ALERT_IS_TOPICS_TYPE, isTopicsType)

            // We set a random category to each broadcast intent so that the pending intent is kept unique
            intent.addCategory(UUID.randomUUID().toString())
            // PendingIntent matching ignores extras but compares categories. With request code 0
            // and no update flag, every save intent would otherwise match an existing one and
            // reuse its old extras. The random category makes each call create a fresh
            // PendingIntent.
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        }

        /**
         * With a non-null bundle on Android versions before 12, this returns a broadcast (request
         * code 0) wrapping the original intent via `getPushAlertIndirectUAIntent`, with `isDelete`
         * selecting how it is treated. From Android 12 on, or without a bundle, the original
         * PendingIntent is returned unchanged.
         */
        private fun wrapIntentForUrbanAirship(context: Context,
                                              contentIntent: PendingIntent,
                                              isDelete: Boolean,
                                              uaBundle: Bundle?,
                                              notificationId: Int): PendingIntent {
            return if (uaBundle != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(context, 0,
                    getPushAlertIndirectUAIntent(context,
                        contentIntent,
                        uaBundle,
                        isDelete,
                        notificationId),
                    PendingIntent.FLAG_IMMUTABLE)
            } else contentIntent
        }

        /**
         * Builds an explicit intent for the Urban Airship proxy activity. `isDelete` selects both
         * the dismissed-versus-response action and the extra key under which the original
         * PendingIntent travels. The push bundle and notification id ride along so the proxy can
         * attribute the event.
         */
        fun wrapIntentForUrbanAirshipAnalytics(context: Context,
                                               contentIntent: PendingIntent,
                                               isDelete: Boolean,
                                               uaBundle: Bundle?,
                                               notificationId: Int): Intent {
            val filterAction = if (isDelete) {
                "com.urbanairship.push.ACTION_NOTIFICATION_DISMISSED"
            } else {
                "com.urbanairship.push.ACTION_NOTIFICATION_RESPONSE"
            }

            val proxyIntentExtra = if (isDelete) {
                "com.urbanairship.push.EXTRA_NOTIFICATION_DELETE_INTENT"
            } else {
                "com.urbanairship.push.EXTRA_NOTIFICATION_CONTENT_INTENT"
            }

            // A random category keeps each proxy intent distinct when it is wrapped in a
            // PendingIntent, in the same way the save broadcast does.
            return Intent(context, NotificationProxyActivity::class.java)
                .setAction(filterAction)
                .addCategory(UUID.randomUUID().toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE", uaBundle)
                .putExtra("com.urbanairship.push.NOTIFICATION_ID", notificationId)
                .putExtra(proxyIntentExtra, contentIntent)
        }

        /**
         * A set shared across the process through the companion object, holding notification ids.
         * In this code it is only removed from, in `notificationDismissed`.
         */
        private val activeContentNotifications = HashSet<Int>()

        /**
         * Returns the live set itself, so callers' additions and removals change the state that
         * `notificationDismissed` relies on.
         */
        fun getActiveContentNotifications(): HashSet<Int> {
            return activeContentNotifications
        }

        /**
         * Handles cleanup after any notification goes away. For the topic alert (42), it resets
         * the current-topic state and cancels the My Topics (43, 46) and Manage Topics (44)
         * activity intents. For other ids, it drops the id from the active set. In every case it
         * then cancels the notification and any activity PendingIntents for the id.
         */
        @JvmStatic
        fun notificationDismissed(context: Context, notificationId: Int) {
            if (notificationId == 42) {
                CurrentTopicNotification.reset(context)
                cancelPendingIntent(context, 43,
                    Intent(context, ActivityPushAlertReceiver::class.java))
                cancelPendingIntent(context, 46,
                    Intent(context, ActivityPushAlertReceiver::class.java))
                cancelPendingIntent(context, 44,
                    Intent(context, ActivityPushAlertReceiver::class.java))
            } else {
                activeContentNotifications.remove(notificationId)
            }

            val nManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Cancelling is harmless if the notification was already removed by auto-cancel or a
            // swipe.
            nManager.cancel(notificationId)

            // Lookup uses bare intents naming only a class. A stored PendingIntent is found only
            // if its intent also matches on action, data, type and categories, with extras
            // ignored. Broadcast PendingIntents, such as the delete and save intents, are not
            // covered by these activity lookups.
            cancelPendingIntent(context, notificationId,
                Intent(context, ActivityPushAlertReceiver::class.java))
            cancelPendingIntent(context, notificationId,
                Intent(context, ActivityShare::class.java))
            cancelPendingIntent(context, notificationId,
                Intent(context, InvisibleNotificationUtilsActivity::class.java))
        }

        /**
         * `FLAG_NO_CREATE` makes the lookup return null instead of creating a PendingIntent, so
         * cancelling happens only when a matching one already exists.
         */
        private fun cancelPendingIntent(context: Context, requestCode: Int, cancelIntent: Intent) {
            val pendingIntent = PendingIntent.getActivity(context, requestCode, cancelIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE)
            pendingIntent?.cancel()
        }
    }
}
