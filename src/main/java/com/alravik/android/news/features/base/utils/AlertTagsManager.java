/*
 * Looks up alert tags in the application configuration's map, keyed by preference key. An empty
 * map stands in when the configuration has none, so lookups and loops never see null.
 * updateAlertTagsForSubscribers walks every tag that is on by default, decides its state from a
 * stored "_set" integer, writes the alert preference and passes the tag to AlertsHelper.toggleTag.
 */
package com.alravik.android.news.features.base.utils;

import android.content.Context;

import com.alravik.android.configuration.entities.AlertTag;
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.subscriptions.SubscriptionManager;

import java.util.HashMap;
import java.util.Map;

public class AlertTagsManager {
    /**
     * Always throws, so the class is never instantiated; all its members are static.
     */
    public AlertTagsManager() {
        throw new AssertionError();
    }

    @SuppressWarnings("WeakerAccess")
    public static Map<String, ? extends AlertTag> getAllAlertTags(ApplicationConfiguration config) {
        Map<String, AlertTag> res = config.getAlertTags();
        if (res == null)
            res = new HashMap<>();

        return res;
    }

    public static Map<String, ? extends AlertTag> getAllAlertTags(Context context) {
        Map<String, AlertTag> res = ApplicationConfiguration.getAppConfig(context).getAlertTags();
        if (res == null)
            res = new HashMap<>();

        return res;
    }

    public static AlertTag getAlertTagByPrefKey(String prefKey, Context context) {
        // Returns null when no tag has this preference key.
        return getAllAlertTags(context).get(prefKey);
    }

    public static boolean isAlertPrefKey(String prefKey, Context context) {
        Map<String, ? extends AlertTag> allAlertTags = getAllAlertTags(context);
        return includesTag(allAlertTags, prefKey);
    }

    public static void updateAlertTagsForSubscribers(Context context) {
        // Uses the no-argument configuration getter, unlike the other lookups, which pass the
        // context.
        Map<String, ? extends AlertTag> stringAlertTagMap = getAllAlertTags(ApplicationConfiguration.getAppConfig());
        for (AlertTag tag : stringAlertTagMap.values()) {
            final boolean on;
            // A "_set" value of 0, which is also the default when unset, means no stored choice:
            // the tag turns on, or for a subscription-only tag only when SubscriptionManager
            // reports access.
            if (tag.isOnByDefault() &&
                    PreferencesSynchKeeper.getIntPreference(context, tag.getPrefKey() + "_set", 0) == 0) {
                if (tag.getRequiresSubscription()) {
                    on = SubscriptionManager.hasAccess(context);
                } else {
                    on = true;
                }
                PreferencesManager.setAlertPref(context, tag.getPrefKey(), on);
                AlertsHelper.toggleTag(tag, on, context);
            } else if (tag.isOnByDefault() &&
                    PreferencesSynchKeeper.getIntPreference(context, tag.getPrefKey() + "_set", 0) != 0) {
                // A stored nonzero value decides directly: 1 turns the tag on, while 2, for
                // example, turns it off. Tags that are not on by default take neither branch and
                // stay untouched.
                on = (PreferencesSynchKeeper.getIntPreference(context, tag.getPrefKey() + "_set") == 1);
                PreferencesManager.setAlertPref(context, tag.getPrefKey(), on);
                AlertsHelper.toggleTag(tag, on, context);

            }
        }
    }

    /**
     * Linear scan that returns the first tag whose internal name matches, or null when none does.
     */
    public static AlertTag getAlertByTagName(String tagName, Context context) {
        Map<String, ? extends AlertTag> stringAlertTagMap = getAllAlertTags(context);
        for (AlertTag tag : stringAlertTagMap.values()) {
            if (tag.getInternalName().equals(tagName)) {
                return tag;
            }
        }
        return null;
    }

    private static boolean includesTag(Map<String, ? extends AlertTag> tags, String tag) {
        return !tags.isEmpty() && tags.containsKey(tag);
    }
}
