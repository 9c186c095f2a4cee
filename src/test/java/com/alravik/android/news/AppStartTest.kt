package com.alravik.android.news

import android.content.Intent
import android.os.Looper
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.onboarding.ActivityOnBoard
import com.alravik.android.news.features.splash.ActivityLoading
import com.alravik.android.utils.StringTags
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import androidx.startup.InitializationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The program's start as EuclidApp, its Hilt component and the launcher join it, against the
 * stand-in servers on this machine (stubs/server).
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    companion object {
        @BeforeClass @JvmStatic
        fun startServers() { server.StubServers.start(8089) }

        @AfterClass @JvmStatic
        fun stopServers() { server.StubServers.stop() }
    }

    private val app = RuntimeEnvironment.getApplication()

    /** Android starts the manifest's providers (androidx.startup, EuclidInitializer) with the process; Robolectric leaves it to the test. */
    @Before
    fun startProviders() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    @Test
    fun firstLaunchGoesThroughOnboarding() {
        PreferencesManager.setOnBoardingAcknowledged(app, false)
        assertEquals(ActivityOnBoard::class.java.name, launch().component?.className)
    }

    @Test
    fun laterLaunchGoesToTheHomeFrontAsTheInitialLaunch() {
        PreferencesManager.setOnBoardingAcknowledged(app, true)
        PreferencesManager.setOnBoardingWearAcknowledged(app, true)
        val next = launch()
        assertEquals(ActivityNavigation::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra(StringTags.FROM_INITIAL_LAUNCH, false))
    }

    /** Starts the launcher and returns the intent it hands on once the configs have loaded. */
    private fun launch(): Intent {
        val loading = Robolectric.buildActivity(ActivityLoading::class.java).setup().get()
        return waitFor("the launcher to hand on") { shadowOf(loading).nextStartedActivity }
    }

    private fun <T> waitFor(what: String, seconds: Int = 30, probe: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(50)
        }
    }
}
