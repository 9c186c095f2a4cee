/*
 * Gives static typed read and write access to two SharedPreferences files opened in private mode.
 * The file named by PREF_KEY serves almost every method, and the one named
 * FlutterSharedPreferences is read only by getBooleanFlutterPreference. Both handles are opened
 * together on first use and kept in static fields, so every later call reuses them whatever
 * Context it passes. Writes go through a fresh editor and apply(), which updates the in-memory
 * values at once and saves to disk in the background.
 */
package com.alravik.android.content.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Convenience access to the app's named {@link android.content.SharedPreferences}
 * and to the Flutter shared preferences.
 */
public class PreferencesSynchKeeper {

    /**
     * Returned by the int and long getters that take no default when the key is absent, so a
     * stored -1 reads the same as a missing value.
     */
    public static final int DEFAULT_INT = -1;
    public static final long DEFAULT_LONG = -1;

    public static final String PREF_KEY = "StringTags.PREFERENCES";

    /**
     * Three int codes for a flag that may be unset, true or false; 0 means no value was chosen.
     */
    public static final int ALERT_NOT_SET = 0;
    public static final int ALERT_SET_TO_TRUE = 1;
    public static final int ALERT_SET_TO_FALSE = 2;

    /**
     * Both caches start null and are filled together by initSharedPreferences.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences flutterSharedPreferences;

    public static boolean getBooleanPreference(final Context context, final String key, boolean defaultVal) {
        return getSharedPreferences(context).getBoolean(key, defaultVal);
    }

    public static boolean getBooleanFlutterPreference(final Context context, final String key, boolean defaultVal) {
        return getFlutterSharedPreferences(context).getBoolean(key, defaultVal);
    }

    /**
     * An absent key reads as false.
     */
    public static boolean getBooleanPreference(final Context context, final String key) {
        return getSharedPreferences(context).getBoolean(key, false);
    }

    public static void setBooleanPreference(final Context context, final String key, final boolean val) {
        getSharedPreferencesEditor(context).putBoolean(key, val).apply();
    }

    public static long getLongPreference(final Context context, final String key, long defaultValue) {
        return getSharedPreferences(context).getLong(key, defaultValue);
    }

    public static long getLongPreference(final Context context, final String key) {
        return getLongPreference(context, key, DEFAULT_LONG);
    }

    public static void setLongPreference(final Context context, final String key, final long val) {
        getSharedPreferencesEditor(context).putLong(key, val).apply();
    }

    public static int getIntPreference(final Context context, final String key, int defaultValue) {
        return getSharedPreferences(context).getInt(key, defaultValue);
    }

    public static int getIntPreference(final Context context, final String key) {
        return getIntPreference(context, key, DEFAULT_INT);
    }

    public static void setIntPreference(final Context context, final String key, final int val) {
        getSharedPreferencesEditor(context).putInt(key, val).apply();
    }

    public static String getStringPreference(final Context context, final String key, String defaultValue) {
        return getSharedPreferences(context).getString(key, defaultValue);
    }

    /**
     * An absent key reads as null, so callers must handle null.
     */
    public static String getStringPreference(final Context context, final String key) {
        return getStringPreference(context, key, null);
    }

    public static void setStringPreference(final Context context, final String key, final String val) {
        getSharedPreferencesEditor(context).putString(key, val).apply();
    }

    /**
     * Has the same effect as a setter write: the removal is applied in memory at once and saved
     * later.
     */
    public static void removeSharedPreference(final Context context, final String key) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(key);
        editor.apply();
    }

    public static boolean sharedPreferencesContains(final Context context, final String key) {
        return getSharedPreferences(context).contains(key);
    }

    public static SharedPreferences getSharedPreferences(final Context context) {
        // Only the first call uses its Context; after that the cached handle is returned and the
        // argument is ignored.
        if (sharedPreferences == null) {
            initSharedPreferences(context);
        }
        return sharedPreferences;
    }

    public static SharedPreferences getFlutterSharedPreferences(final Context context) {
        // Either getter fills both caches, so whichever runs first also opens the other file.
        if (flutterSharedPreferences == null) {
            initSharedPreferences(context);
        }
        return flutterSharedPreferences;
    }

    private static SharedPreferences.Editor getSharedPreferencesEditor(final Context context) {
        return getSharedPreferences(context).edit();
    }

    private static void initSharedPreferences(final Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        flutterSharedPreferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
    }
}
