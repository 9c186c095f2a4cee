/*
 * Exercises PreferencesSynchKeeper over two private SharedPreferences files of the Robolectric
 * application, "default" and "flutter", and checks that app resources resolve through R.
 */
package com.alravik.android.local_storage

import android.content.Context
import com.alravik.android.news.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesSynchKeeperTest {

    private val context = RuntimeEnvironment.getApplication()
    private val defaultPrefs = context.getSharedPreferences("default", Context.MODE_PRIVATE)
    private val flutterPrefs = context.getSharedPreferences("flutter", Context.MODE_PRIVATE)
    private val keeper = PreferencesSynchKeeper(defaultPrefs, flutterPrefs)

    @Test
    fun stringReadsGoToTheStoreAskedFor_writesOnlyToTheDefaultStore() {
        // The flutter file is written directly, so the keeper's later write to the same key shows
        // that the two stores stay apart.
        flutterPrefs.edit().putString("token", "from-flutter").commit()
        keeper.setStringPreference("token", "from-app")

        // With no PrefType, reads go to the default store, while PrefType.Flutter reads the other
        // file.
        assertEquals("from-app", keeper.getStringPreference("token"))
        assertEquals("from-flutter",
            keeper.getStringPreference("token", null, PreferencesSynchKeeper.PrefType.Flutter))

        // Removal clears only the default store: contains reports false, yet the flutter file
        // keeps its value.
        keeper.removeSharedPreference("token")
        assertFalse(keeper.sharedPreferencesContains("token"))
        assertEquals("from-flutter", flutterPrefs.getString("token", null))
    }

    @Test
    fun missingNumbersReadAsMinusOne() {
        // A missing key falls back to the keeper's DEFAULT_INT and DEFAULT_LONG constants.
        assertEquals(PreferencesSynchKeeper.DEFAULT_INT, keeper.getIntPreference("absent"))
        assertEquals(PreferencesSynchKeeper.DEFAULT_LONG, keeper.getLongPreference("absent"))
    }

    @Test
    fun appResourcesResolveThroughTheGeneratedR() {
        assertEquals(context.packageName, "com.alravik.android.news")
        assertEquals(context.getString(R.string.app_name), context.applicationInfo.loadLabel(context.packageManager))
    }
}
