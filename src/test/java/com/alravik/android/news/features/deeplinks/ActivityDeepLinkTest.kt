/*
 * Delivers links the way the system would: open builds a browsable VIEW intent, checks that the
 * manifest resolves it to ActivityDeepLink, and starts that activity, whose forwarded
 * ActivityNavigation is then followed and inspected. The Before step marks both onboarding flags
 * as acknowledged before each test. A second test calls getNonContentIntent directly and reads
 * only the FRONT_TARGET extra of the intent it returns.
 */
package com.alravik.android.news.features.deeplinks

import android.content.Intent
import android.net.Uri
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Links into the app, as Android delivers them to the activity whose filter takes them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class ActivityDeepLinkTest {

    @get:Rule
    val run = UserRun.Process()

    private val app = UserRun.app

    @Before
    fun returningUser() {
        PreferencesManager.setOnBoardingAcknowledged(app, true)
        PreferencesManager.setOnBoardingWearAcknowledged(app, true)
    }

    /** A tap on the link elsewhere: Android resolves the VIEW intent through the manifest's filters. */
    private fun open(link: String): ActivityDeepLink {
        // setPackage limits resolution to this app's filters, and the BROWSABLE category matches
        // links opened from a browser.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        val target = app.packageManager.resolveActivity(intent, 0)
        // Fails when no filter, or a different activity, claims the link.
        assertEquals(ActivityDeepLink::class.java.name, target?.activityInfo?.name)
        // Gives the intent the resolved component, as a real launch would carry it.
        intent.setClassName(app, target!!.activityInfo.name)
        return Robolectric.buildActivity(ActivityDeepLink::class.java, intent).setup().get()
    }

    @Test
    fun aSiteLinkAndTheSavedArticlesLinkOpenTheirScreens() {
        UserRun.launch()
        val section = UserRun.follow(open("https://www.springfield-news.example/sports/"), ActivityNavigation::class.java)
        waitFor("the sports front") { section.findText("Tigers rally late to win home opener") }

        val saved = UserRun.follow(open("alraviknews://saved_articles"), ActivityNavigation::class.java)
        waitFor("the saved stories") { saved.findText("No saved stories") }
        show(saved, "deep-link-saved")
    }

    @Test
    fun linksNamingOnlyTheirTargetReachIt() {
        UserRun.launch()
        // Each link below names only its target, and the test reads that name back from the
        // FRONT_TARGET extra; the false argument is passed as given.
        fun target(link: String) = DeepLinkUtilities.getNonContentIntent(app, link, false)
        assertEquals("account_create", target("alraviknews://account_create").getStringExtra("FRONT_TARGET"))
        assertEquals("ad_free_subscribe", target("alraviknews://ad_free_subscribe").getStringExtra("FRONT_TARGET"))
        // For a front_element link the target is the path segment after the host, here weather.
        assertEquals("weather", target("alraviknews://front_element/weather").getStringExtra("FRONT_TARGET"))
    }
}
