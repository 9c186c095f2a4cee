package com.alravik.android.news.features.augmented_reality

import android.content.Intent
import android.net.Uri
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.deeplinks.ActivityDeepLink
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** An AR experience link on this device, which cannot run AR (ARCore's check, with its manifest entries, finds no support): the app's own unsupported path. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class AugmentedRealityTest {

    /**
     * The rule sets up and tears down the app process around each test, so nothing carries over
     * between tests.
     */
    @get:Rule
    val run = UserRun.Process()

    @Test
    fun theArLinkOpensTheHeadlinesWhereTheDeviceCannotRunAr() {
        // Both onboarding flags are set, as for a returning user, the same way the deep-link tests
        // start.
        PreferencesManager.setOnBoardingAcknowledged(UserRun.app, true)
        PreferencesManager.setOnBoardingWearAcknowledged(UserRun.app, true)
        // The app is started first, so the link arrives at an app that is already running.
        UserRun.launch()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("alraviknews://ar_experience?experienceID=ar-1"))
        val deepLink = UserRun.open(ActivityDeepLink::class.java, link)
        // The link's AR screen is refused (DeepLinkUtilities.checkCapabilities): the headlines open in its place.
        val front = follow(deepLink, ActivityNavigation::class.java)
        // The headlines load asynchronously, so waitFor polls until the headline's text is on
        // screen.
        waitFor("the headlines") { front.findText("City council approves new bus routes") }
    }
}
