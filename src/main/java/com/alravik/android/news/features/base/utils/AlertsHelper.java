package com.alravik.android.news.features.base.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alravik.android.configuration.entities.AlertTag;
import com.alravik.android.content.news.FollowedTopic;
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.receiver.LocalNotificationReceiver;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.StringTags;
import com.urbanairship.PrivacyManager;
import com.urbanairship.UAirship;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.channel.TagEditor;
import com.urbanairship.push.PushManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import timber.log.Timber;

/**
 * Helper class that handles user-requested alerts toggle actions, and the creation of the Urban
 * Airship Channel Tags.
 */
@SuppressWarnings("WeakerAccess")
public class AlertsHelper {
    /**
     * Tag used for Timber log lines in this class.
     */
    private static final String LOG_TAG = "AlertsHelper";

    public static final String SEGMENTABLE_TAG = "segmentable";
    /**
     * Posted from the enabled-state checks below, so observers see the current active tags each
     * time those checks run.
     */
    private static final MutableLiveData<List<AlertTag>> activeAlertTags = new MutableLiveData<>();
    public static LiveData<List<AlertTag>> activeAlertTagsLiveData = activeAlertTags;
    private static final MutableLiveData<List<FollowedTopic>> activeFollowedTopics = new MutableLiveData<>();
    public static LiveData<List<FollowedTopic>> activeFollowedTopicsLiveData = activeFollowedTopics;
    /**
     * 1000 * 60 * 30 = 1,800,000 ms, the delivery window used for local alarms.
     */
    public static final long THIRTY_MINUTES_MILLIS = 1000 * 60 * 30;
    /**
     * Holds at most one observable; adding a new observer replaces the previous one.
     */
    private static AlertsEnabledObservable pushEnabledObserable;

    public AlertsHelper() {
        throw new AssertionError();
    }

    /**
     * Subscribe or Unsubscribe the tag passed in to the Urban Airship Tags list. Also, track the
     * alert category (Omniture) accordingly.
     *
     * @param tag the tag that we are toggling
     * @param enableTag true or false
     */
    public static void toggleTag(final AlertTag tag, final boolean enableTag, final Context context) {
        String advancedActionName = "alerts|" + tag.getOmnitureName() + "|" + (enableTag ? "on" : "off");
        AnalyticsUtility.trackAction(advancedActionName, context);

        // Both checks run here, on the calling thread, so the enabled state is known before the
        // Airship-ready callback fires, and push is left on while any alert of either kind stays
        // enabled.
        final boolean systemAlertsEnabled = isAtLeastOneSystemAlertEnabled(context);
        final boolean topicAlertsEnabled = isAtLeastOneTopicAlertEnabled(context);
        if (pushEnabledObserable != null) {
            // notify the alerts enabled observers before waiting around for the actual setup.
            pushEnabledObserable.setCurrentState(systemAlertsEnabled, topicAlertsEnabled);
        }
        // The callback runs once Airship is ready, which may be after this method returns.
        UAirship.shared(airship -> toggleTagDirect(
                context, airship.getPrivacyManager(), airship.getPushManager(), airship.getChannel(),
                tag, enableTag, systemAlertsEnabled || topicAlertsEnabled));
    }

    /**
     * Adds a unique tag to the Urban Airship Channel Tags
     *
     * @param tag The tag to be added to the Tags list
     */
    public static void addUniqueTag(final String tag) {
        UAirship.shared(airship -> {
            if (isTagNameValid(tag, airship)) {
                airship.getChannel().editTags().addTag(tag).apply();
            }
        });
    }

    /**
     * Adds a unique tag to the Urban Airship Channel Tags
     *
     * @param tags The tags to be added to the Tags list
     */
    public static void addUniqueTags(final List<String> tags) {
        UAirship.shared(airship -> {
            for (String tag : tags) {
                if (isTagNameValid(tag, airship)) {
                    airship.getChannel().editTags().addTag(tag).apply();
                }
            }
        });
    }

    /**
     * Rejects null, empty, a tag the channel already has, and the literal text "null", which
     * getAlertsString writes for unselected tags.
     */
    private static boolean isTagNameValid(String tag, UAirship airship) {
        return tag != null && !tag.isEmpty() && !airship.getChannel().getTags().contains(tag) && !tag.equals("null");
    }

    /**
     * Adds or removes the tag's internal name on the channel, reschedules its local alarm if it
     * has one, and sets user notifications from the combined enabled flag.
     */
    public static void toggleTagDirect(Context context, PrivacyManager privacyManager,
                                       PushManager pushManager, AirshipChannel channel,
                                       final AlertTag tag, final boolean enableTag,
                                       final boolean alertsEnabled) {
        if (enableTag) {
            channel.editTags().addTag(tag.getInternalName()).apply();
        } else {
            channel.editTags().removeTag(tag.getInternalName()).apply();
        }

        if (tag.getLocalBehavior() != null) {
            scheduleLocalBehavior(context, tag, enableTag);
        }

        // Register for notifications so that we can receive pushes
        pushManager.setUserNotificationsEnabled(alertsEnabled);
    }

    /**
     * Used to re-arm a stored alert's alarm, and only when the configuration is loaded and the
     * user preference for that key is on.
     */
    public static void scheduleLocalBehavior(Context context, String prefKey) {
        if (ApplicationConfiguration.isConfigLoaded() && PreferencesManager.getAlertPref(context, prefKey)) {
            AlertTag tag = ApplicationConfiguration.getAppConfig().getAlertTags().get(prefKey);

            if (tag != null) {
                scheduleLocalBehavior(context, tag, true);
            }
        }
    }

    /**
     * Sets up a daily-hour alarm for a tag's local behavior, or cancels it when enableTag is
     * false. Tags without local behavior are ignored.
     */
    public static void scheduleLocalBehavior(Context context, AlertTag tag, final boolean enableTag) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, LocalNotificationReceiver.class);
        intent.putExtra(StringTags.ALERT_ID, tag.getPrefKey());
        intent.setData(Uri.fromParts("alert", tag.getPrefKey(), null));
        if (tag.getLocalBehavior() != null) {
            intent.putExtra(StringTags.ALERT_WEEKDAYS, tag.getLocalBehavior().getWeekdays().toString());
            intent.putExtra(StringTags.ASSOCIATED_URL, tag.getLocalBehavior().getUrl());
            intent.putExtra(StringTags.ALERT_TITLE, tag.getLocalBehavior().getTitle());
            intent.putExtra(StringTags.ALERT_BODY, tag.getLocalBehavior().getBody());
            intent.putExtra(StringTags.ALERT_SUBSCRIBER_ONLY, tag.getRequiresSubscription());

            // The data Uri built from the pref key gives each tag its own PendingIntent identity,
            // so each tag's alarm is scheduled and cancelled independently, with current extras.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context,
                    0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            int hourOfDay = tag.getLocalBehavior().getHour();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, 0);

            // When today's target hour is less than a minute away or already past, the alarm moves
            // to the next day. For example, at 10:30 with hour 9, the 09:00 time is in the past,
            // so it fires tomorrow at 09:00.
            if (calendar.getTimeInMillis() - now.getTimeInMillis() <= DateUtils.MINUTE_IN_MILLIS) {
                calendar.setTimeInMillis(calendar.getTimeInMillis() + DateUtils.DAY_IN_MILLIS);
            }

            // Now cancel the alarm, for good measure
            alarmMgr.cancel(alarmIntent);
            if (enableTag) {
                new SimpleDateFormat("hh:mm a", Locale.US);

                // RTC does not wake the device, and the alarm may fire anywhere in the thirty
                // minutes after the target time.
                alarmMgr.setWindow(
                        AlarmManager.RTC,
                        calendar.getTimeInMillis(),
                        THIRTY_MINUTES_MILLIS,
                        alarmIntent);
            }
        }
    }

    /**
     * Follows a new topic
     *
     * @param followedTopic the topic
     * @param followTopic true or false, depending on whether it's on state
     * @param context the application context
     */
    public static void toggleFollowTopic(final FollowedTopic followedTopic, final boolean followTopic, final Context context) {
        // Topics without a push tag are ignored; nothing is tracked or changed for them.
        if (followedTopic != null && followedTopic.getPushAlertTag() != null) {
            boolean systemAlertsEnabled = isAtLeastOneSystemAlertEnabled(context);
            boolean topicAlertsEnabled = isAtLeastOneTopicAlertEnabled(context);
            final boolean alertsEnabled = systemAlertsEnabled || topicAlertsEnabled;
            if (pushEnabledObserable != null) {
                // notify the alerts enabled observers before waiting around for the actual setup.
                pushEnabledObserable.setCurrentState(systemAlertsEnabled, topicAlertsEnabled);
            }
            UAirship.shared(new UAirship.OnReadyCallback() {
                @Override
                public void onAirshipReady(UAirship airship) {
                    toggleFollowedTopicDirect(
                            airship.getPrivacyManager(), airship.getPushManager(), airship.getChannel(),
                            followedTopic, followTopic, alertsEnabled);
                }
            });
        }
    }

    /**
     * Records a launch from a local notification; ids that are null or not tied to a local
     * behavior are ignored.
     */
    public static void logLocalNotificationLaunch(Context context, String notificationId) {

        if (notificationId == null) {
            return;
        }

        AlertTag tag = ApplicationConfiguration.getAppConfig().getAlertTags().get(notificationId);

        if (tag != null && tag.getLocalBehavior() != null) {
            AnalyticsUtility.uaCustomEvent(context, null, null, "notifications_push_launch", tag.getLocalBehavior().getTitle(), null, null);
        }
    }

    public static void toggleFollowedTopicDirect(PrivacyManager privacyManager, PushManager pushManager,
                                                 AirshipChannel channel, final FollowedTopic followedTopic,
                                                 final boolean followTopic, final boolean alertsEnabled) {
        Timber.tag(LOG_TAG).v("toggleFollowedTopicDirect: %s", followTopic ? "on" : "off");

        if (followTopic) {
            channel.editTags().addTag(followedTopic.getPushAlertTag()).apply();
        } else {
            channel.editTags().removeTag(followedTopic.getPushAlertTag()).apply();
        }

        // Register for notifications so that we can receive pushes
        pushManager.setUserNotificationsEnabled(alertsEnabled);
    }

    /**
     * @param context needed for getting PreferencesSynchKeeper
     * @return whether alerts are sent to the channel.
     */
    public static boolean determineAlertsEnabled(Context context) {
        return isAtLeastOneSystemAlertEnabled(context) || isAtLeastOneTopicAlertEnabled(context);
    }

    /**
     * Also posts the list of enabled system tags to activeAlertTags as a side effect, so calling
     * it refreshes observers even when only the boolean is needed.
     */
    private static boolean isAtLeastOneSystemAlertEnabled(Context context) {
        Map<String, ? extends AlertTag> tags = AlertTagsManager.getAllAlertTags(context);
        List<AlertTag> localActiveTags = new ArrayList<>();
        boolean result = false;
        for(AlertTag tag : tags.values()) {
            if (PreferencesSynchKeeper.getBooleanPreference(context, tag.getPrefKey(), false)) {
                localActiveTags.add(tag);
                result = true;
            }
        }
        activeAlertTags.postValue(localActiveTags);
        return result;
    }
    /**
     * Also posts the enabled followed topics as a side effect.
     */
    private static boolean isAtLeastOneTopicAlertEnabled(Context context) {
        List<FollowedTopic> topics = PreferencesManager.getFollowedTopicsList(context);
        List<FollowedTopic> localActiveTopics = new ArrayList<>();
        boolean result = false;

        for (FollowedTopic topic : topics) {
            // status 2: followed with alerts on
            if (topic.getFollowedStatus() == 2) {
                localActiveTopics.add(topic);
                result = true;
            }
        }
        activeFollowedTopics.postValue(localActiveTopics);
        return result;
    }

    /**
     * Retrieves all of the current tags from the Channel, and sees if we need to update any prefs.
     * Thus we can keep the prefs in sync with the tags.
     *
     * @param channel the current channel.
     * @param context the calling context.
     */
    public static void synchronizeAlertPrefs(AirshipChannel channel, Context context, Collection<AlertTag> alerts) {
            Set<String> activeChannelTags = channel.getTags();
            for (AlertTag alert : alerts) {
                if (alert.getRequiresSubscription() && SubscriptionManager.hasKnownAccess(context)
                        || !alert.getRequiresSubscription()) {
                    // Update the alert preference with our new status
                    PreferencesSynchKeeper.setBooleanPreference(context, alert.getPrefKey(), activeChannelTags.contains(alert.getInternalName()));
                }
            }
            List<FollowedTopic> followedTopics = PreferencesManager.getFollowedTopicsList(context);
            for (FollowedTopic followedTopic : followedTopics) {
                // status 2: alerts on, status 0: following without alerts
                if (followedTopic.getFollowedStatus() == 2 && !activeChannelTags.contains(followedTopic.getPushAlertTag())) {
                    PreferencesManager.editFollowedTopicStatus(context, followedTopic.getId(), 0);

                }
                if (followedTopic.getFollowedStatus() == 0 && activeChannelTags.contains(followedTopic.getPushAlertTag())) {
                    PreferencesManager.editFollowedTopicStatus(context, followedTopic.getId(), 2);
                }
            }
    }

    /**
     * The device model is added as a tag next to the segmentable tag, so devices can be segmented
     * by model.
     */
    public static void setSystemTags(UAirship airship) {
        // Add the segmentable tag, so that we can segment all devices.
        TagEditor tagEditor = airship.getChannel().editTags();
        tagEditor.addTag(SEGMENTABLE_TAG);
        tagEditor.addTag(Build.MODEL);
        tagEditor.apply();
    }

    /**
     * Retrieve the Alert Settings.
     *
     * @param context The context
     * @return Alerts Omniture String
     */
    public static String getAlertsString(Context context) {
        StringBuilder str = new StringBuilder();
        // only the first entry is written without a leading separator
        int withoutSeparator = 1;

        for (AlertTag tag : AlertTagsManager.getAllAlertTags(context).values()) {
            boolean selected = PreferencesSynchKeeper.getBooleanPreference(context, tag.getPrefKey(), false);
            String analyticsName = selected ? tag.getAnalyticsName() : "null";
            // Post-decrement is 1 only on the first pass, so only the first entry has no leading
            // "|".
            str.append(withoutSeparator-- > 0 ? "" : "|").append(analyticsName);
        }

        return str.toString();
    }


    /**
     * The observer will be updated on the call in this method, and then updated every time that
     * there is a change to the push alerts enabled state determined by the AlertsHelper
     * @param context a context
     * @param observer the observer to be called every time there is a change in alerts enabled state
     * @param alertKind alert types to be include. Only system or topics if that is specified, otherwise both.
     */
    public static void addAlertsEnabledObserver(Context context, Observer observer, String alertKind) {
        // Notifies the observer right away, during construction, with the current state.
        pushEnabledObserable = new AlertsEnabledObservable(context, observer, alertKind);
    }
    public static void removeAlertsEnabledObserver(Observer observer) {
        if (pushEnabledObserable != null) {
            pushEnabledObserable.deleteObserver(observer);
        }
        // Clears the observable even when a different observer is passed, so no further state
        // changes are delivered to anyone.
        pushEnabledObserable = null;
    }
    static class AlertsEnabledObservable extends Observable {
        boolean currentState;
        boolean systemOnly;
        boolean topicOnly;

        /**
         * When alertKind mentions "system", topic alerts are excluded; when it mentions
         * "followTopics", system alerts are excluded. A null alertKind counts both kinds.
         */
        AlertsEnabledObservable(Context context, Observer observer, String alertKind) {
            if (alertKind != null) {
                systemOnly = alertKind.contains("system");
                topicOnly = alertKind.contains("followTopics");
            }
            addObserver(observer);
            currentState = false;
            if (!systemOnly) {
                currentState = isAtLeastOneTopicAlertEnabled(context);
            }
            if (!topicOnly) {
                currentState |= isAtLeastOneSystemAlertEnabled(context);
            }
            setChanged();
            notifyObservers(currentState);
        }

        /**
         * Observers are notified only when the filtered state actually changes.
         */
        void setCurrentState(boolean atLeastOneSystemAlertEnabled, boolean atLeastOneTopicAlertEnabled) {
            boolean localState = ((systemOnly ? false : atLeastOneTopicAlertEnabled) ||
                    (topicOnly ? false : atLeastOneSystemAlertEnabled));
            if (localState != currentState) {
                currentState = localState;
                setChanged();
                notifyObservers(currentState);
            }
        }
    }
}
