/*
 * Stores and reads app settings by mapping getter and setter pairs onto fixed string keys, and
 * routes every read and write through PreferencesSynchKeeper's static helpers. The class holds no
 * state of its own. All shared state lives under the key strings, so any two callers using the
 * same method see the same value. Most methods pass straight through, but a few add logic:
 * coordinates are packed into one string, feature subscription keys are built from a template, the
 * ad server lookup checks a second flutter-prefixed store first, and the video timeout grows in
 * capped steps.
 */
package com.alravik.android.content.utils.prefs;

import android.content.Context;

import com.alravik.android.utils.GeneralUtilities;

import java.util.List;

/**
 * Has only static members, so nothing needs creating or initializing first, but every call needs a
 * Context to reach the underlying store.
 */
public class PreferencesManager {

  /**
   * Each key string is the persisted name of a stored value. Changing the text leaves data saved
   * under the old text unreadable by these methods.
   */
  private static final String BC_TILE = "Preferences.BC_TILE_ENABLED";
  private static final String AD_SERVER_INSTANCE_SELECTION = "Preferences.AD_SERVER_INSTANCE";
  private static final String A9_DEV_MODE_STATE = "Preferences.A9_DEV_MODE_STATE";
  /**
   * Public keys can be used directly by other classes, so their text must stay in step with any
   * reader outside this class.
   */
  public static final String DEVICE_TARGETING_ID = "Preferences.DEVICE_TARGETING_ID";
  private static final String CURRENT_ONETRUST_AUTH_STATUS = "Preferences.CURRENT_ONETRUST_AUTH_STATUS";
  public static final String PERSONALIZATION_GUID = "Preferences.PERSONALIZATION_GUID";
  /**
   * This key and the lat/long key use the prefix Preference. rather than Preferences.; the exact
   * text must be kept as it is to match stored data.
   */
  private static final String LAST_KNOWN_ZIP = "Preference.LAST_KNOWN_ZIP";
  private static final String USER_LAST_ACTIVE = "Preferences.USER_LAST_ACTIVE";

  /**
   * Milestone flags for subscription reporting. Each of their setters only ever writes true, so a
   * flag stays set until a clear method removes it.
   */
  private static final String ADJUST_15_DAYS = "Preferences.ADJUST_15_DAYS";
  private static final String ADJUST_31_DAYS = "Preferences.ADJUST_31_DAYS";
  private static final String ADJUST_46_DAYS = "Preferences.ADJUST_46_DAYS";
  private static final String ADJUST_61_DAYS = "Preferences.ADJUST_61_DAYS";
  private static final String ADJUST_95_DAYS = "Preferences.ADJUST_95_DAYS";
  private static final String ADJUST_196_DAYS = "Preferences.ADJUST_196_DAYS";
  /**
   * Holds the subscription start time as a long. It is written by setPurchaseTimeMillis and
   * removed by clearAdjustDurationPrefs.
   */
  private static final String ADJUST_SUBSCRIPTION_BEGIN = "Preferences.ADJUST_SUBSCRIPTION_BEGIN";
  private static final String DEEPLINK_PARTNER = "Preferences.DEEPLINK_PARTNER";

  /**
   * The %s takes the upper-cased feature name, so feature names that differ only in case share one
   * key.
   */
  private static final String FEATURE_SUBSCRIPTION_TEMPLATE = "Preferences.%s_USER_SUBSCRIPTION";

  /**
   * Same milestone scheme as the keys above, kept apart so the crossword subscription is tracked
   * and cleared separately.
   */
  private static final String ADJUST_CROSSWORD_15_DAYS = "Preferences.ADJUST_CROSSWORD_15_DAYS";
  private static final String ADJUST_CROSSWORD_31_DAYS = "Preferences.ADJUST_CROSSWORD_31_DAYS";
  private static final String ADJUST_CROSSWORD_46_DAYS = "Preferences.ADJUST_CROSSWORD_46_DAYS";
  private static final String ADJUST_CROSSWORD_61_DAYS = "Preferences.ADJUST_CROSSWORD_61_DAYS";
  private static final String ADJUST_CROSSWORD_95_DAYS = "Preferences.ADJUST_CROSSWORD_95_DAYS";
  private static final String ADJUST_CROSSWORD_196_DAYS = "Preferences.ADJUST_CROSSWORD_196_DAYS";
  private static final String ADJUST_CROSSWORD_SUBSCRIPTION_BEGIN = "Preferences.ADJUST_CROSSWORD_SUBSCRIPTION_BEGIN";
  private static final String RE_TARGET_FEATURE_SUBSCRIPTION_TEMPLATE = "Preferences.RE_TARGET_%s_SUBSCRIPTION";

  private static final String ADJUST_PAID_TRIAL_ENABLE = "Preferences.ADJUST_PAID_TRIAL_ENABLE";

  private static final String LOCAL_SUBSCRIPTION = "Preferences.LOCAL_SUBSCRIPTION";
  private static final String RE_TARGET_LOCAL_SUBSCRIPTION = "Preferences.RE_TARGET_LOCAL_SUBSCRIPTION";
  private static final String GOOGLE_SUBSCRIPTION_TOKEN = "Preferences.GOOGLE_SUBSCRIPTION_TOKEN";

  private static final String ONETRUST_OPTED_OUT = "Preferences.ONETRUST_OPTED_OUT";

  private static final String SAVED_ARTICLE_IDS = "Preferences.SAVED_ARTICLE_IDS";

  /**
   * Holds latitude and longitude as one string of the form lat|long.
   */
  private static final String LAST_KNOWN_LATLONG = "Preference.LAST_KNOWN_LATLONG";

  private static final String TABOOLA_SESSION = "Preferences.TABOOLA_SESSION";
  private static final String TABOOLA_SESSION_START = "Preferences.TABOOLA_SESSION_START";

  private static final String SECTION_ENGAGEMENT_PROFILE = "Preferences.SECTION_ENGAGEMENT_PROFILE";

  private static final String SUGGESTED_SECTION_CHANNELS = "Preferences.SUGGESTED_SECTION_CHANNELS";

  public static final String SHORT_SESSION = "Preferences.SHORT_SESSION";

  public static final String HAS_EVER_FOLLOWED = "Preferences.HAS_EVER_FOLLOWED";
  public static final String HAS_EVER_SAVED = "Preferences.HAS_EVER_SAVED";

  public static final String VIDEO_LOAD_TIMEOUT = "Preferences.VIDEO_LOAD_TIMEOUT";

  public static final String LOCATION_PERMISSION_REQUESTED = "Preferences.LOCATION_PERMISSION_REQUESTED";

  public static String getLastKnownZip(Context context) {
    return PreferencesSynchKeeper.getStringPreference(context, LAST_KNOWN_ZIP);
  }

  public static void setLastKnownZip(Context context, String zip) {
    PreferencesSynchKeeper.setStringPreference(context, LAST_KNOWN_ZIP, zip);
  }

  /**
   * Returns the stored pair as {lat, long}. It returns null when nothing is stored, when the
   * string does not split into exactly two parts, or when either part fails to parse. Example:
   * 40.5|-73.9 splits into 40.5 and -73.9 and yields {40.5, -73.9}.
   */
  public static double[] getLastKnownLatLongDecoded(Context context) {
    String rawLatLong = PreferencesSynchKeeper.getStringPreference(context, LAST_KNOWN_LATLONG);
    if (rawLatLong != null) {
      // split takes a regex, so the pipe must be escaped. An unescaped | matches the empty string
      // and would split between every character, failing the length check.
      String[] latAndLong = rawLatLong.split("\\|");
      if (latAndLong.length == 2) {
        double[] latLongPair = new double[2];
        try {
          for (int i = 0; i < latLongPair.length; i++) {
            // A parse failure on either element drops the whole pair rather than returning a
            // half-filled array.
            latLongPair[i] = Double.valueOf(latAndLong[i]);
          }
        } catch (NumberFormatException ignore) {
          return null;
        }
        return latLongPair;
      }
    }
    return null;
  }

  /**
   * Does nothing for null or for arrays shorter than two. Only the first two elements are stored,
   * so any extra values are dropped. Each double is written in its default string form, which the
   * getter's Double.valueOf reads back.
   */
  public static void setLastKnownLatLong(Context context, double[] latLong) {
    if (latLong != null && latLong.length >= 2) {
      PreferencesSynchKeeper.setStringPreference(context, LAST_KNOWN_LATLONG, latLong[0] + "|" + latLong[1]);
    }
  }

  /**
   * A non-null value under the flutter.-prefixed key in the Flutter store wins, and the plain key
   * is used only when that value is absent. The setter below writes only the plain key, so a value
   * set there stays hidden while the Flutter store holds one.
   */
  public static String getAdServerInstance(Context context) {
    if (PreferencesSynchKeeper.getFlutterSharedPreferences(context).getString(("flutter." + AD_SERVER_INSTANCE_SELECTION), null) != null) {
      return PreferencesSynchKeeper.getFlutterSharedPreferences(context).getString(("flutter." + AD_SERVER_INSTANCE_SELECTION), null);
    } else {
      return PreferencesSynchKeeper.getStringPreference(context, AD_SERVER_INSTANCE_SELECTION);
    }
  }

  public static void setAdServerInstance(Context context, String selectedServerInstance) {
    PreferencesSynchKeeper.setStringPreference(context, AD_SERVER_INSTANCE_SELECTION, selectedServerInstance);
  }

  public static boolean getIsA9devModeOn(Context context) {
    return PreferencesSynchKeeper.getBooleanPreference(context, A9_DEV_MODE_STATE, false);
  }

  public static void setIsA9devModeOn(Context context, boolean isDevModeOn) {
    PreferencesSynchKeeper.setBooleanPreference(context, A9_DEV_MODE_STATE, isDevModeOn);
  }

  public static void setDeviceTargetingId(Context context, String deviceId) {
    PreferencesSynchKeeper.setStringPreference(context, DEVICE_TARGETING_ID, deviceId);
  }

  public static String getDeviceTargetingId(Context context) {
    return PreferencesSynchKeeper.getStringPreference(context, DEVICE_TARGETING_ID);
  }

  public static void setPersonalizationGuid(Context context, String guid) {
    PreferencesSynchKeeper.setStringPreference(context, PERSONALIZATION_GUID, guid);
  }

  public static String getPersonalizationGuid(Context context) {
    return PreferencesSynchKeeper.getStringPreference(context, PERSONALIZATION_GUID);
  }

  /**
   * Maps exactly "On" to true and any other text, including "on", to false; a null flag throws
   * NullPointerException. Unlike the boolean overload, it writes no string copy.
   */
  public static void setBcTileEnabled(Context context, String flag) {
    PreferencesSynchKeeper.setBooleanPreference(context, BC_TILE, flag.equals("On"));
  }

  /**
   * Writes the boolean under BC_TILE and mirrors it as "On" or "Off" under the separate literal
   * key Preferences.BC_TILE. Both forms stay in step only when set through this overload.
   */
  public static void setBcTileEnabled(Context context, boolean flag) {
    PreferencesSynchKeeper.setBooleanPreference(context, BC_TILE, flag);
    PreferencesSynchKeeper.setStringPreference(context, "Preferences.BC_TILE", flag ? "On" : "Off");
  }

  public static boolean getBcTileEnabled(Context context) {
    return PreferencesSynchKeeper.getBooleanPreference(context, BC_TILE);
  }

  /**
   * Removes the 15, 31, 46 and 61 day flags and the start time. Afterwards those getters read the
   * store's result for a missing key, and getPurchaseTimeMillis no longer sees the old start time.
   */
  public static void clearAdjustDurationPrefs(Context context) {
    PreferencesSynchKeeper.removeSharedPreference(context, ADJUST_15_DAYS);
    PreferencesSynchKeeper.removeSharedPreference(context, ADJUST_31_DAYS);
    PreferencesSynchKeeper.removeSharedPreference(context, ADJUST_46_DAYS);
    PreferencesSynchKeeper.removeSharedPreference(context, ADJUST_61_DAYS);
    PreferencesSynchKeeper.removeSharedPreference(context, ADJUST_SUBSCRIPTION_BEGIN);
  }

  /**
   * Each milestone setter takes no value and always writes true. The matching getter reports
   * whether it was written since the last clear.
   */
  public static void setAdjust15DaysReported(Context context) {
    PreferencesSynchKeeper.setBooleanPreference(context, ADJUST_15_DAYS, true);
  }

  public static boolean getAdjustEvent15DaysReported(Context context) {
    return PreferencesSynchKeeper.getBooleanPreference(context, ADJUST_15_DAYS);
  }

  public static void setAdjust31DaysReported(Context context) {
    PreferencesSynchKeeper.setBooleanPreference(context, ADJUST_31_DAYS, true);
  }

  public static boolean getAdjustEvent31DaysReported(Context context) {
    return PreferencesSynchKeeper.getBooleanPreference(context, ADJUST_31_DAYS);
  }

  public static void setAdjust46DaysReported(Context context) {
    PreferencesSynchKeeper.setBooleanPreference(context, ADJUST_46_DAYS, true);
  }

  public static boolean getAdjustEvent46DaysReported(Context context) {
    return PreferencesSynchKeeper.getBooleanPreference(context, ADJUST_46_DAYS);
  }

  public static void setAdjust61DaysReported(Context context) {
    PreferencesSynchKeeper.setBooleanPreference(context, ADJUST_61_DAYS, true);
  }

  public static void setAdjust95DaysReported(Context context) {
    PreferencesSynchKeeper.setBooleanPreference(context, ADJUST_95_DAYS, true);
  }

  public static void setAdjust196DaysReported(Context context) {
    PreferencesSynchKeeper.setBooleanPreference(context, ADJUST_196_DAYS, true);
  }

  public static boolean getAdjustEvent61DaysReported(Context context) {
    return PreferencesSynchKeeper.getBooleanPreference(context, ADJUST_61_DAYS);
  }

  /**
   * Crossword counterpart of clearAdjustDurationPrefs: removes the 15 to 61 day crossword flags
   * and the crossword start time.
   */
  public static void clearAdjustCrosswordDurationPrefs(Context context) {
    PreferencesSynchKeeper.removeSharedPreference(context, ADJUST_CROSSWORD_15_DAYS);
    PreferencesSynchKeeper.removeSharedPreference(context, ADJUST_CROSSWORD_31_DAYS);
    PreferencesSynchKeeper.removeSharedPreference(context, ADJUST_CROSSWORD_46_DAYS);
    PreferencesSynchKeeper.removeSharedPreference(context, ADJUST_CROSSWORD_61_DAYS);
    PreferencesSynchKeeper.removeSharedPreference(context, ADJUST_CROSSWORD_SUBSCRIPTION_BEGIN);
  }

  public static void setAdjustCrossword15DaysReported(Context context) {
    PreferencesSynchKeeper.setBooleanPreference(context, ADJUST_CROSSWORD_15_DAYS, true);
  }

  public static boolean getAdjustCrosswordEvent15DaysReported(Context context) {
    return PreferencesSynchKeeper.getBooleanPreference(context, ADJUST_CROSSWORD_15_DAYS);
  }

  public static void setAdjustCrossword31DaysReported(Context context) {
    PreferencesSynchKeeper.setBooleanPreference(context, ADJUST_CROSSWORD_31_DAYS, true);
  }

  public static boolean getAdjustCrosswordEvent31DaysReported(Context context) {
    return PreferencesSynchKeeper.getBooleanPreference(context, ADJUST_CROSSWORD_31_DAYS);
  }

  public static void setAdjustCrossword46DaysReported(Context context) {
    PreferencesSynchKeeper.setBooleanPreference(context, ADJUST_CROSSWORD_46_DAYS, true);
  }

  public static boolean getAdjustCrosswordEvent46DaysReported(Context context) {
    return PreferencesSynchKeeper.getBooleanPreference(context, ADJUST_CROSSWORD_46_DAYS);
  }

  public static void setAdjustCrossword61DaysReported(Context context) {
    PreferencesSynchKeeper.setBooleanPreference(context, ADJUST_CROSSWORD_61_DAYS, true);
  }

  public static void setAdjustCrossword95DaysReported(Context context) {
    PreferencesSynchKeeper.setBooleanPreference(context, ADJUST_CROSSWORD_95_DAYS, true);
  }

  /**
   * The 95 and 196 day crossword getters pass an explicit false default, so an unset flag reads as
   * false.
   */
  public static boolean getAdjustCrossword196DaysReported(Context context) {
    return PreferencesSynchKeeper.getBooleanPreference(context, ADJUST_CROSSWORD_196_DAYS, false);
  }

  public static boolean getAdjustCrossword95DaysReported(Context context) {
    return PreferencesSynchKeeper.getBooleanPreference(context, ADJUST_CROSSWORD_95_DAYS, false);
  }

  public static void setAdjustCrossword196DaysReported(Context context) {
    PreferencesSynchKeeper.setBooleanPreference(context, ADJUST_CROSSWORD_196_DAYS, true);
  }

  public static boolean getAdjustCrosswordEvent61DaysReported(Context context) {
    return PreferencesSynchKeeper.getBooleanPreference(context, ADJUST_CROSSWORD_61_DAYS);
  }

  public static void setPaidTrialPeriodEnable(Context context, boolean usePaidTrial) {
    PreferencesSynchKeeper.setBooleanPreference(context, ADJUST_PAID_TRIAL_ENABLE, usePaidTrial);
  }

  public static boolean getPaidTrialEnable(Context context) {
    return PreferencesSynchKeeper.getBooleanPreference(context, ADJUST_PAID_TRIAL_ENABLE);
  }

  /**
   * Writes into the key that clearAdjustDurationPrefs removes, so a later clear erases this start
   * time.
   */
  public static void setPurchaseTimeMillis(Context context, long purchaseTime) {
    PreferencesSynchKeeper.setLongPreference(context, ADJUST_SUBSCRIPTION_BEGIN, purchaseTime);
  }

  public static void setLastDeeplinkPartner(Context context, String partner) {
    PreferencesSynchKeeper.setStringPreference(context, DEEPLINK_PARTNER, partner);
  }

  public static String getLastDeeplinkPartner(Context context) {
    // Falls back to the text none when no partner has been stored.
    return PreferencesSynchKeeper.getStringPreference(context, DEEPLINK_PARTNER, "none");
  }

  public static void setCurrentOneTrustAuthStatus(Context context, int status) {
    PreferencesSynchKeeper.setIntPreference(context, CURRENT_ONETRUST_AUTH_STATUS, status);
  }

  public static int getCurrentOneTrustAuthStatus(Context context) {
    return PreferencesSynchKeeper.getIntPreference(context, CURRENT_ONETRUST_AUTH_STATUS);
  }

  /**
   * Returns a boxed Long; unboxing it into a long throws NullPointerException if it is null.
   */
  public static Long getPurchaseTimeMillis(Context context) {
    return PreferencesSynchKeeper.getLongPreference(context, ADJUST_SUBSCRIPTION_BEGIN);
  }

  public static Long getCrosswordPurchaseTimeMillis(Context context) {
    return PreferencesSynchKeeper.getLongPreference(context, ADJUST_CROSSWORD_SUBSCRIPTION_BEGIN);
  }

  /**
   * The key comes from the template. For example, feature "crossword" gives
   * Preferences.CROSSWORD_USER_SUBSCRIPTION. A null feature throws NullPointerException.
   */
  public static void setFeatureSubscription(Context context, String feature, boolean userHasSubscription) {
    PreferencesSynchKeeper.setBooleanPreference(
        context,
        String.format(FEATURE_SUBSCRIPTION_TEMPLATE, feature.toUpperCase()),
        userHasSubscription);
  }

  /**
   * Uses the same key rule as the setter and reads false for a feature that was never set.
   */
  public static boolean getFeatureSubscription(Context context, String feature) {
    return PreferencesSynchKeeper.getBooleanPreference(
        context,
        String.format(FEATURE_SUBSCRIPTION_TEMPLATE, feature.toUpperCase()),
        false);
  }

  public static void setLocalSubscription(Context context, boolean localSubscription) {
    PreferencesSynchKeeper.setBooleanPreference(context, LOCAL_SUBSCRIPTION, localSubscription);
  }

  public static boolean getLocalSubscription(Context context) {
    return PreferencesSynchKeeper.getBooleanPreference(context, LOCAL_SUBSCRIPTION, false);
  }

  public static void setGoogleSubscriptionToken(Context context, String subscriptionToken) {
    PreferencesSynchKeeper.setStringPreference(context, GOOGLE_SUBSCRIPTION_TOKEN, subscriptionToken);
  }

  /**
   * Joins the ids with a comma through GeneralUtilities. The getter must split on the same
   * separator to get the list back.
   */
  public static void setSavedArticleIds(
      Context context,
      List<String> articleIds) {
    PreferencesSynchKeeper.setStringPreference(
        context, SAVED_ARTICLE_IDS, GeneralUtilities.serializeStringList(articleIds, ","));
  }

  /**
   * Reads the joined string and splits it on commas. What comes back for a missing value depends
   * on deserializeStringList.
   */
  public static List<String> getSavedArticleIds(Context context) {
    String serializedIds = PreferencesSynchKeeper.getStringPreference(context, SAVED_ARTICLE_IDS);
    return GeneralUtilities.deserializeStringList(serializedIds, ",");
  }

  public static void setUserLastActivePair(Context context, String pValue) {
    PreferencesSynchKeeper.setStringPreference(context, USER_LAST_ACTIVE, pValue);
  }

  public static String getUserLastActivePair(Context context) {
    return PreferencesSynchKeeper.getStringPreference(context, USER_LAST_ACTIVE);
  }

  public static String getTaboolaSession(Context context) {
    return PreferencesSynchKeeper.getStringPreference(context, TABOOLA_SESSION);
  }

  public static void setTaboolaSession(Context context, String session) {
    PreferencesSynchKeeper.setStringPreference(context, TABOOLA_SESSION, session);
  }

  /**
   * Boxed Long like the purchase times; it pairs with the session string stored under
   * TABOOLA_SESSION.
   */
  public static Long getLastTaboolaSessionStartTime(Context context) {
    return PreferencesSynchKeeper.getLongPreference(context, TABOOLA_SESSION_START);
  }

  public static void setLastTaboolaSessionStartTime(Context context, long startTime) {
    PreferencesSynchKeeper.setLongPreference(context, TABOOLA_SESSION_START, startTime);
  }

  /**
   * Reads false when the flag has never been stored.
   */
  public static boolean getIsOneTrustOptedOut(Context context) {
    return PreferencesSynchKeeper.getBooleanPreference(context, ONETRUST_OPTED_OUT, false);
  }

  /**
   * Defaults to an empty string, unlike the suggested channels getter below, which defaults to
   * null.
   */
  public static String getSectionEngagementProfile(Context context) {
    return PreferencesSynchKeeper.getStringPreference(context, SECTION_ENGAGEMENT_PROFILE, "");
  }

  public static void setSectionEngagementProfile(Context context, String profile) {
    PreferencesSynchKeeper.setStringPreference(context, SECTION_ENGAGEMENT_PROFILE, profile);
  }

  public static String getSuggestedSectionChannels(Context context) {
    return PreferencesSynchKeeper.getStringPreference(context, SUGGESTED_SECTION_CHANNELS, null);
  }

  public static void setSuggestedSectionChannels(Context context, String channels) {
    PreferencesSynchKeeper.setStringPreference(context, SUGGESTED_SECTION_CHANNELS, channels);
  }

  public static void setCrosswordPurchaseTimeMillis(Context context, long purchaseTime) {
    PreferencesSynchKeeper.setLongPreference(context, ADJUST_CROSSWORD_SUBSCRIPTION_BEGIN, purchaseTime);
  }

  public static boolean getShortSessionEnabled(Context context) {
    return PreferencesSynchKeeper.getBooleanPreference(context, SHORT_SESSION, false);
  }

  public static boolean hasEverSaved(Context context) {
    return PreferencesSynchKeeper.getBooleanPreference(context, HAS_EVER_SAVED, false);
  }

  public static void setHasEverSaved(Context context) {
    PreferencesSynchKeeper.setBooleanPreference(context, HAS_EVER_SAVED, true);
  }

  public static boolean hasEverFollowedTopic(Context context) {
    return PreferencesSynchKeeper.getBooleanPreference(context, HAS_EVER_FOLLOWED, false);
  }

  public static void setHasEverFollowedTopic(Context context) {
    PreferencesSynchKeeper.setBooleanPreference(context, HAS_EVER_FOLLOWED, true);
  }

  /**
   * Reads 16000 when nothing is stored; increaseVideoLoadTimeout raises the value from there.
   */
  public static int getVideoLoadTimeout(Context context) {
    return PreferencesSynchKeeper.getIntPreference(context, VIDEO_LOAD_TIMEOUT, 16000);
  }

  /**
   * Adds 8000 to the current value and caps the result at 90000. So 16000 becomes 24000, and the
   * tenth call from the default turns 88000 into 96000, which is cut to 90000 and stays there.
   */
  public static void increaseVideoLoadTimeout(Context context) {
    int currentTimeout = getVideoLoadTimeout(context);
    int newTimeout = currentTimeout + 8000;
    // The cap also pulls a stored value above 90000 back down. For example, 95000 plus 8000 gives
    // 103000, which is written as 90000.
    if (newTimeout > 90000) {
      newTimeout = 90000;
    }
    PreferencesSynchKeeper.setIntPreference(context, VIDEO_LOAD_TIMEOUT, newTimeout);
  }

  /**
   * One-way flag: nothing in this class sets it back to false.
   */
  public static void setLocationPermissionRequested(Context context) {
    PreferencesSynchKeeper.setBooleanPreference(context, LOCATION_PERMISSION_REQUESTED, true);
  }

  public static boolean getLocationPermissionRequested(Context context) {
    return PreferencesSynchKeeper.getBooleanPreference(context, LOCATION_PERMISSION_REQUESTED, false);
  }
}
