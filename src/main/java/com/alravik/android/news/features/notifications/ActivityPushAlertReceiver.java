/*
 * Sends a tap on a push alert to the screen the alert points at. Static builders pack an alert's
 * fields into intents aimed at this activity. onCreate unpacks those fields and picks one
 * destination in a fixed order: a deep link, then manage-topics, then my-topics, then an article
 * or associated URL, and last a topic. Article alerts load content asynchronously through a weakly
 * held listener, and its response or error reaches directContent, which builds the final intent
 * from the stored fields. Every destination method ends by calling finish(), and all of them
 * except showDeepLink record launch and alert analytics first.
 */
package com.alravik.android.news.features.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.news.features.base.ContentActivity;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;
import com.alravik.android.news.features.base.utils.SportsPlusGupTopicUtils;
import com.alravik.android.news.features.base.utils.UtilNews;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.deeplinks.ActivityDeepLink;
import com.alravik.android.news.features.front.ActivityNavigation;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity;
import com.alravik.android.news.features.promo_detail.ActivityPromo;
import com.alravik.android.news.features.standalone.ActivityStandaloneNews;
import com.alravik.android.news.features.topic_front.ActivityTopic;
import com.alravik.android.utils.StringTags;

import java.lang.ref.WeakReference;

/**
 * Delegate activity that is initialized when the user interacts with a push alert notification.
 *
 */
public class ActivityPushAlertReceiver extends ContentActivity {

    /**
     * Used two ways: as the key of a true boolean extra, and as the value every builder below
     * stores under INTENT_TYPE_TAG.
     */
    public static final String FROM_PUSH_ALERT = "ActivityPushAlertReceiverfrom_push_alert";

    public static final String INTENT_TYPE_TAG = "intent_type_tag";

    /**
     * Copied from the launching intent in onCreate and read later by directContent and the show
     * methods, which may run only after an asynchronous load finishes.
     */
    private String alertMessage;
    private String alertId;
    private String alertDescription;
    /**
     * Starts out empty, but onCreate replaces it with getStringExtra, which gives null when the
     * extra is absent, as with getPushAlertTopicIntent; readers must handle both null and empty.
     */
    private String articleId = "";
    private boolean isTopicsType;
    /**
     * Replaced in onCreate like articleId, and null if the extra is missing; the topic, my-topics
     * and manage-topics builders store an empty string here.
     */
    private String category = "";

    // region Views

    private static class StandaloneNewsRetriever implements ContentRetrievalListener<Content> {

        /**
         * Held weakly so that a pending content load does not keep the activity alive; once the
         * activity is collected, results are dropped without any navigation.
         */
        private final WeakReference<ActivityPushAlertReceiver> ref;

        StandaloneNewsRetriever(ActivityPushAlertReceiver activity) {
            this.ref = new WeakReference<>(activity);
        }

        @Override
        public void onResponse(Content response) {
            ActivityPushAlertReceiver activity = ref.get();

            if (activity == null) {
                return;
            }

            // A successful load passes the content on, and directContent uses it to choose between
            // the promo screen and the standalone news screen.
            activity.directContent(response);
        }

        @Override
        public void onError(Exception error) {
            ActivityPushAlertReceiver activity = ref.get();

            if (activity == null) {
                return;
            }

            // A failed load still navigates, because null makes directContent open the standalone
            // news screen by article id.
            activity.directContent(null);
        }
    }

    @Override
    protected void onUpCustom() {
    }

    // Ends Views

    // region Intent

    /**
     * Create an intent to allow the alert receiver to delegate the push alert to the
     * user.
     *
     * @param context       an android context. Should be the application context.
     * @param notificationID the id of the notification
     * @param articleId     the articleId,
     * @param alertMessage  the message for the alert.
     * @param alertId       the id of the alert.
     * @return an android intent.
     */
    public static Intent getPushAlertContentIntent(
            Context context,
            int notificationID,
            String articleId,
            String alertMessage,
            String alertId,
            String alertDescription,
            String alertTopicTag,
            boolean isTopicsType,
            String category) {

        // onCreate reads each of these extras back under the same keys, so a key renamed here must
        // also be renamed there.
        Intent intent = new Intent(context, ActivityPushAlertReceiver.class);
        intent.putExtra(FROM_PUSH_ALERT, true);
        intent.putExtra(StringTags.ALERT_NOTIFICATION_ID, notificationID);
        intent.putExtra(StringTags.ARTICLE_ID, articleId);
        // Stored under a literal key rather than a StringTags constant, and onCreate reads the
        // message back with the same literal.
        intent.putExtra("com.urbanairship.push.ALERT", alertMessage);
        intent.putExtra(StringTags.ALERT_ID, alertId);
        intent.putExtra(StringTags.ALERT_DESCRIPTION, alertDescription);
        intent.putExtra(StringTags.ALERT_TOPIC_TAG, alertTopicTag);
        intent.putExtra(StringTags.ALERT_IS_TOPICS_TYPE, isTopicsType);
        intent.putExtra(StringTags.ALERT_CATEGORY, category);
        intent.putExtra(INTENT_TYPE_TAG, FROM_PUSH_ALERT);
        // If an instance of this activity already runs in the task, CLEAR_TOP closes the
        // activities above it instead of stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * Create an intent to allow the alert receiver to delegate the push alert to the
     * user.
     *
     * @param context       an android context. Should be the application context.
     * @param notificationID the id of the notification
     * @param articleId     the articleId,
     * @param alertMessage  the message for the alert.
     * @param alertId       the id of the alert.
     * @return an android intent.
     */
    public static Intent getPushAlertAssociatedUrlIntent(
            Context context,
            int notificationID,
            String articleId,
            String alertMessage,
            String alertId,
            String alertDescription,
            String alertTopicTag,
            boolean isTopicsType,
            String associatedUrl,
            String category,
            String alertSegment,
            String deepLink) {

        // Adds the associated URL, segment and deep link to the extras of
        // getPushAlertContentIntent. A non-null deep link outranks every other destination in
        // onCreate. The associated URL is used only when the article id is null or empty.
        Intent intent = new Intent(context, ActivityPushAlertReceiver.class);
        intent.putExtra(FROM_PUSH_ALERT, true);
        intent.putExtra(StringTags.ALERT_NOTIFICATION_ID, notificationID);
        intent.putExtra(StringTags.ARTICLE_ID, articleId);
        intent.putExtra("com.urbanairship.push.ALERT", alertMessage);
        intent.putExtra(StringTags.ALERT_ID, alertId);
        intent.putExtra(StringTags.ALERT_DESCRIPTION, alertDescription);
        intent.putExtra(StringTags.ALERT_TOPIC_TAG, alertTopicTag);
        intent.putExtra(StringTags.ALERT_IS_TOPICS_TYPE, isTopicsType);
        intent.putExtra(StringTags.ALERT_CATEGORY, category);
        intent.putExtra(INTENT_TYPE_TAG, FROM_PUSH_ALERT);
        intent.putExtra(StringTags.ASSOCIATED_URL, associatedUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(StringTags.ALERT_SEGMENT, alertSegment);
        intent.putExtra(StringTags.DEEP_LINK, deepLink);

        return intent;
    }

    /**
     * Create an intent to open the topic associated with the alert.
     *
     * @param context          an android context. Should be the application context.
     * @param topicTag         the topic identifier that is associated with the alert.
     * @param topicDisplayName the topic name display to the user.
     * @param alertMessage     the alert message.
     * @param alertId          the alert id.
     * @return an android intent.
     */

    public static Intent getPushAlertTopicIntent(
            Context context,
            String alertId,
            String alertMessage,
            String topicTag,
            String topicDisplayName) {
        // Stores no article id, so onCreate reads null for it. With the topic tag set and no deep
        // link or topics flag, the tap therefore goes to showTopic.
        Intent intent = new Intent(context, ActivityPushAlertReceiver.class);
        intent.putExtra(FROM_PUSH_ALERT, true);
        intent.putExtra("com.urbanairship.push.ALERT", alertMessage);
        intent.putExtra(StringTags.ALERT_ID, alertId);
        intent.putExtra(StringTags.ALERT_TOPIC_TAG, topicTag);
        intent.putExtra(StringTags.ALERT_CATEGORY, "");
        intent.putExtra(StringTags.ALERT_TOPIC_DISPLAY_NAME, topicDisplayName);
        intent.putExtra(INTENT_TYPE_TAG, FROM_PUSH_ALERT);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * Create an intent to launch the home activity on My Topics.
     *
     * @param context      an android context. Should be the application context.
     * @param alertMessage the alert message.
     * @param alertId      the alert id.
     * @return an android intent.
     */
    public static Intent getPushAlertMyTopicsIntent(
            Context context,
            String alertId,
            String articleId,
            String alertMessage,
            boolean isAction) {
        // onCreate acts on the my-topics flag only when no allow list exists. With an allow list,
        // this intent has no topic tag or associated URL, so it falls through to requestAsset with
        // the stored article id.
        Intent intent = new Intent(context, ActivityPushAlertReceiver.class);
        intent.putExtra(FROM_PUSH_ALERT, true);
        intent.putExtra("com.urbanairship.push.ALERT", alertMessage);
        intent.putExtra(StringTags.ALERT_EVENT_IS_ACTION, isAction);
        intent.putExtra(StringTags.ALERT_ID, alertId);
        intent.putExtra(StringTags.ARTICLE_ID, articleId);
        intent.putExtra(StringTags.ALERT_CATEGORY, "");
        intent.putExtra(StringTags.ALERT_MY_TOPICS_TAG, true);
        intent.putExtra(INTENT_TYPE_TAG, FROM_PUSH_ALERT);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * Create an intent to launch the manage topics activity.
     *
     * @param context      an android context. Should be the application context.
     * @param alertMessage the alert message.
     * @param alertId      the alert id.
     * @return an android intent.
     */
    public static  Intent getPushAlertManageTopicsIntent(
            Context context,
            String alertId,
            String articleId,
            String alertMessage) {
        // The manage-topics flag is checked right after the deep link. With an allow list the tap
        // opens My Topics, tracked as an action; without one it opens the manage-topics screen.
        Intent intent = new Intent(context, ActivityPushAlertReceiver.class);
        intent.putExtra(FROM_PUSH_ALERT, true);
        intent.putExtra("com.urbanairship.push.ALERT", alertMessage);
        intent.putExtra(StringTags.ALERT_ID, alertId);
        intent.putExtra(StringTags.ARTICLE_ID, articleId);
        intent.putExtra(StringTags.ALERT_CATEGORY, "");
        intent.putExtra(StringTags.ALERT_MANAGE_TOPICS_TAG, true);
        intent.putExtra(INTENT_TYPE_TAG, FROM_PUSH_ALERT);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    // Ends Intent

    // region Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A target PendingIntent takes precedence over every other extra. It is handed off with
        // its delete flag, its bundle and its notification id (0 if absent), and the rest of
        // onCreate is skipped.
        PendingIntent targetIntent = getIntent().getParcelableExtra(StringTags.ALERT_TARGET_INTENT);

        if (targetIntent != null) {
            NotificationReceiverKt.sendIntentAfterInitialization(
                this,
                targetIntent,
                getIntent().getBooleanExtra(StringTags.ALERT_ACTION_IS_DELETE, false),
                getIntent().getBundleExtra(StringTags.ALERT_UA_BUNDLE),
                getIntent().getIntExtra(StringTags.ALERT_NOTIFICATION_ID, 0)
            );
            return;
        }

        // getStringExtra returns null for any missing extra, so which of these values are null
        // depends on which builder made the intent.
        alertMessage = getIntent().getStringExtra("com.urbanairship.push.ALERT");
        alertId = getIntent().getStringExtra(StringTags.ALERT_ID);
        alertDescription = getIntent().getStringExtra(StringTags.ALERT_DESCRIPTION);
        articleId = getIntent().getStringExtra(StringTags.ARTICLE_ID);
        isTopicsType = getIntent().getBooleanExtra(StringTags.ALERT_IS_TOPICS_TYPE, false);
        String associatedUrl = getIntent().getStringExtra(StringTags.ASSOCIATED_URL);
        category = getIntent().getStringExtra(StringTags.ALERT_CATEGORY);
        String alertSegment = getIntent().getStringExtra(StringTags.ALERT_SEGMENT);
        String deepLink = getIntent().getStringExtra(StringTags.DEEP_LINK);
        // Falls back to 0 for the topic, my-topics and manage-topics intents, which store no
        // notification id.
        int notificationID = getIntent().getIntExtra(StringTags.ALERT_NOTIFICATION_ID, 0);
        String alertTopicTag = getIntent().getStringExtra(StringTags.ALERT_TOPIC_TAG);
        String alertTopicDisplayName = getIntent().getStringExtra(StringTags.ALERT_TOPIC_DISPLAY_NAME);
        boolean isMyTopicTag = getIntent().getBooleanExtra(StringTags.ALERT_MY_TOPICS_TAG, false);
        boolean isManageTopicTag = getIntent().getBooleanExtra(StringTags.ALERT_MANAGE_TOPICS_TAG, false);
        // Only getPushAlertMyTopicsIntent sets this flag; intents from the other builders read
        // false.
        boolean isAction = getIntent().getBooleanExtra(StringTags.ALERT_EVENT_IS_ACTION, false);

        // Topic-style alerts dismiss the fixed id 42 rather than the id carried in the intent;
        // article alerts dismiss their own id just before requestAsset.
        if (isManageTopicTag || isMyTopicTag || alertTopicTag != null) { //aka, a topics notification
            NotificationView.notificationDismissed(this, 42);
        }

        // if a deepLink is available, launch it first
        if (deepLink != null) {
            AnalyticsUtility.uaCustomEvent(this, null, articleId, "notifications_push_launch", alertMessage, alertId, null);
            showDeepLink(deepLink);
        } else if (isManageTopicTag) {
            // The launch event is recorded here, then hasAllowList chooses between My Topics,
            // tracked as an action, and the manage-topics screen.
            AnalyticsUtility.uaCustomEvent(this, null, articleId, "notifications_push_launch", alertMessage, alertId, null);
            if(SportsPlusGupTopicUtils.hasAllowList(this)) {
                showMyTopics(this.alertId, true);
            } else {
                showManageTopics(this.alertId);
            }
        } else if (isMyTopicTag && !SportsPlusGupTopicUtils.hasAllowList(this)) {
            // Reached only when no allow list exists; with one, my-topics taps drop to the article
            // or topic branches below.
            AnalyticsUtility.uaCustomEvent(this, null, articleId, "notifications_push_launch", alertMessage, alertId, null);
            showMyTopics(this.alertId, isAction);
        } else if ((this.articleId != null && !this.articleId.isEmpty()) || alertTopicTag == null) { // here we are only going to launch an article page on non topic alerts.
            // A non-empty article id wins over an associated URL, so the URL opens only when the
            // id is null or empty and the URL is non-empty. When both are empty, requestAsset is
            // still called and navigates with null content.
            if (associatedUrl == null || associatedUrl.isEmpty() || (this.articleId != null && !this.articleId.isEmpty())) {
                NotificationView.notificationDismissed(this, notificationID);
                requestAsset(this.articleId);
            } else {
                AnalyticsUtility.uaCustomEvent(this, null, articleId, "notifications_push_launch", alertMessage, alertId, null);
                showAssociatedUrl(associatedUrl, alertSegment);
            }
        } else {
            //We've arrived here from the display of a topic alert, we need to deliver them to the topic.
            AnalyticsUtility.uaCustomEvent(this, null, articleId, "notifications_push_launch", alertMessage, alertId, null);
            // Reached with a non-null topic tag and a null or empty article id.
            showTopic(this.alertId, alertTopicTag, alertTopicDisplayName);
        }
    }

    /**
     * Parses the deep link into the intent's data URI for ActivityDeepLink; it records no
     * analytics beyond the custom event already sent in onCreate.
     */
    private void showDeepLink(String deepLink) {
        Intent intent = new Intent(this, ActivityDeepLink.class);
        intent.setData(Uri.parse(deepLink));
        startActivity(intent);
        finish();
    }

    @Override
    protected ActivityUpBehavior getActivityNavType() {
        return ActivityUpBehavior.CUSTOM;
    }

    /**
     * This activity shows no content of its own.
     */
    @Override
    protected Content getContent() {
        return null;
    }

    // endregion

    private void requestAsset(String articleId) {
        // A null or empty id skips the network and navigates at once with no content.
        if (articleId == null || articleId.isEmpty()) {
            directContent(null);
        } else {
            // Loads asynchronously from the production or non-production API, as configured,
            // preferring fresh data over cache. The listener calls directContent when the result
            // or the error arrives.
            ContentApiKt.loadContent(
                    ApiEnvironmentManager.isProduction(getApplicationContext()),
                    articleId,
                    ContentRetriever.CachePolicy.PREFER_FRESH,
                    new StandaloneNewsRetriever(this));
            // Marks the article as read as soon as the load starts, without waiting for it to
            // succeed.
            UtilNews.rememberReadAsset(articleId);
        }
    }

    /**
     * Last step of the article path. It records launch and tap analytics from the stored fields,
     * then opens the promo screen for promo content, and the standalone news screen in every other
     * case, including a null response.
     */
    private void directContent(Content response) {
        PreferencesManager.hasEverStarted(getApplicationContext());
        AnalyticsUtility.trackAppLaunchEvent(getApplicationContext(), ApplicationConfiguration.getAppConfig(this).getPublicationName());
        AnalyticsUtility.trackPushAlertTap(this.alertId, this.articleId, this.alertMessage, this.isTopicsType, getApplicationContext(), this.category);
        AnalyticsUtility.uaCustomEvent(this, response, articleId, "notifications_push_launch", alertMessage, alertId, null);

        Intent alertIntent;

        if(response != null && response.isPromo()) {
            // The cast relies on promo content being an Article, and the tracking name comes from
            // the inherited currentModule.
            alertIntent = ActivityPromo.getPromoArticleIntent(getApplicationContext(), (Article) response, currentModule.getAnalyticsTrackingName());
        } else {
            alertIntent = ActivityStandaloneNews.getPushAlertIntent(getApplicationContext(),
                articleId, alertMessage, alertId, alertDescription);
        }

        // With CLEAR_TOP, an existing instance of the destination in its task is reused and the
        // activities above it are closed.
        alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(alertIntent);

        // Finishing takes this receiver off the back stack, so Back does not return to it.
        finish();
    }

    /**
     * Records launch analytics and a managetopics action, then opens the topic management screen.
     */
    private void showManageTopics(String alertId) {
        PreferencesManager.hasEverStarted(getApplicationContext());
        AnalyticsUtility.trackAppLaunchEvent(getApplicationContext(), ApplicationConfiguration.getAppConfig(this).getPublicationName());
        AnalyticsUtility.trackPushAlertAction(alertId, this.articleId, this.alertMessage, true, "managetopics", getApplicationContext(), this.category);
        Intent manageTopicsIntent = new Intent(this, ManageFollowTopicsActivity.class);
        startActivity(manageTopicsIntent);
        finish();
    }

    /**
     * isAction decides whether the alert is tracked as a mytopics action or as a plain tap. The
     * navigation screen then opens with the ALERTS_TARGET extra set to true.
     */
    private void showMyTopics(String alertId, boolean isAction) {
        if (isAction) {
            AnalyticsUtility.trackPushAlertAction(alertId, this.articleId, this.alertMessage, true, "mytopics", getApplicationContext(), this.category);
        } else {
            AnalyticsUtility.trackPushAlertTap(alertId, this.articleId, this.alertMessage, true, getApplicationContext(), this.category);
        }
        PreferencesManager.hasEverStarted(getApplicationContext());
        AnalyticsUtility.trackAppLaunchEvent(getApplicationContext(), ApplicationConfiguration.getAppConfig(this).getPublicationName());
        Intent manageTopicsIntent = new Intent(this, ActivityNavigation.class);
        manageTopicsIntent.putExtra("ALERTS_TARGET", true);
        startActivity(manageTopicsIntent);
        finish();
    }

    /**
     * Starts the navigation screen and then the branded content screen, so the branded content
     * sits on top and Back leads to navigation. The tap is reported with the associated URL where
     * the other methods pass the article id.
     */
    private void showAssociatedUrl(String associatedUrl, String alertSegment) {
        PreferencesManager.hasEverStarted(getApplicationContext());
        AnalyticsUtility.trackAppLaunchEvent(getApplicationContext(), ApplicationConfiguration.getAppConfig(this).getPublicationName());
        AnalyticsUtility.trackPushAlertTap(this.alertId, associatedUrl, this.alertMessage, true, getApplicationContext(), this.category);

        Intent ActivityNavigationIntent = new Intent(this, ActivityNavigation.class);
        startActivity(ActivityNavigationIntent);

        Intent brandedContentIntent = ActivityPromo.getBrandedContentLaunchIntent(this, associatedUrl, alertSegment);
        startActivity(brandedContentIntent);
        finish();
    }

    /**
     * Records launch analytics and a topic tap, then opens the topic front for the tag and display
     * name with NEW_TASK and CLEAR_TOP.
     */
    private void showTopic(String alertId, String alertTopicTag, String alertTopicDisplayName) {
        PreferencesManager.hasEverStarted(getApplicationContext());
        AnalyticsUtility.trackAppLaunchEvent(getApplicationContext(), ApplicationConfiguration.getAppConfig(this).getPublicationName());
        AnalyticsUtility.trackPushAlertTap(alertId, this.articleId, this.alertMessage, true, getApplicationContext(), this.category);
        Intent topicIntent = ActivityTopic.getTopicTagIntent(this, alertTopicTag, alertTopicDisplayName);
        topicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(topicIntent);
        finish();
    }
}
