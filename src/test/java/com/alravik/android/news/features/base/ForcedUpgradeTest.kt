/*
 * Starts stub servers for the whole class with an edited app config, then launches the navigation
 * screen and expects it to hand over to the forced upgrade screen and its notice dialog. The
 * servers start in BeforeClass, before each test's providers start in Before, so the providers
 * read the edited config. The servers are stopped once all tests in the class have run.
 */
package com.alravik.android.news.features.base

import android.widget.TextView
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.launch
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The config server names a last allowed version above the app's (8.1.1, 81100), past its grace period. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class ForcedUpgradeTest {

    companion object {
        @BeforeClass @JvmStatic
        fun startServers() {
            // The served files, with the app config's upgrade entry raised above this version.
            val project = UserRun.projectWithAppConfig("forced-upgrade") {
                // Each replace needs the served text exactly, down to the single space after the
                // colon; text that differs is left as it is. The last allowed version is raised
                // above the app's own code, and the grace period's start and end are moved into
                // the past.
                it.replace("\"lastAllowedVersionCode\": 81100", "\"lastAllowedVersionCode\": 90000")
                    .replace("\"expirationPeriodBegin\": \"2026-01-01\"", "\"expirationPeriodBegin\": \"2000-01-01\"")
                    .replace("\"expirationDate\": \"2026-02-01\"", "\"expirationDate\": \"2000-02-01\"")
            }
            // The edited project is served on DEFAULT_PORT in place of the unedited files.
            server.StubServers.start(server.StubServers.DEFAULT_PORT, project)
        }

        /**
         * Stopping the servers once, after the last test, matches the single start in BeforeClass.
         */
        @AfterClass @JvmStatic
        fun stopServers() { server.StubServers.stop() }
    }

    @Before
    fun startProviders() = UserRun.startProviders()

    @Test
    fun expiredVersionLeadsToTheUpgradeScreen() {
        // Both onboarding acknowledgements are stored before the screen is built.
        PreferencesManager.setOnBoardingAcknowledged(UserRun.app, true)
        PreferencesManager.setOnBoardingWearAcknowledged(UserRun.app, true)
        // setup() drives the activity built from launch()'s intent through create, start and
        // resume, so the screen's start-up work runs as it would on a real launch.
        val front = Robolectric.buildActivity(ActivityNavigation::class.java, launch()).setup().get()
        val upgrade = follow(front, ActivityForcedUpgrade::class.java)
        // Only the latest dialog is checked, and it must still be showing; its text is then read
        // from the platform's standard message view.
        val notice = waitFor("the upgrade notice") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        show(upgrade, "forced-upgrade")
        assertEquals("This version of the app is no longer supported. Please update to keep reading.",
            notice.findViewById<TextView>(android.R.id.message).text.toString())
    }
}
