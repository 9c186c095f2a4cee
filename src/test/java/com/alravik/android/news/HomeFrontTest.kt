package com.alravik.android.news

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Binder
import androidx.browser.customtabs.CustomTabsService
import com.alravik.android.news.UserRun.app
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.homeFront
import com.alravik.android.news.UserRun.scrollTo
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.core.ui.ChromeCustomTab
import com.alravik.android.news.features.article.ActivityArticle
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The home front as a returning user finds it: its modules, its stories and its bottom bar. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class HomeFrontTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun listsTheStoriesOfEveryModule() {
        val front = homeFront()
        // "Latest" holds the gallery; "Editors' Picks" comes after the front's stories.
        front.scrollTo("Photos: flooding in the river towns")
        front.scrollTo("Editors' Picks")
        show(front, "home-front-end")
    }

    @Test
    fun aTappedGalleryShowsItsPhotos() {
        val front = homeFront()
        front.scrollTo("Photos: flooding in the river towns")
        front.tap("Photos: flooding in the river towns")
        val gallery = follow(front, ActivityArticle::class.java)
        waitFor("the first photo's caption") { gallery.findText("Water covers River Road.") }
        show(gallery, "gallery")
    }

    /** A Top Stories headline under the lead opens that story on its own (not in the front's pager). */
    @Test
    fun aTappedStoryOpensOnItsPage() {
        val front = homeFront()
        front.tap("Transit agency tests electric buses")
        val article = follow(front, ActivityStandaloneNews::class.java)
        waitFor("the tapped story on screen") {
            article.findText("Transit agency tests electric buses")?.takeIf { it.getGlobalVisibleRect(Rect()) }
        }
    }

    /** With the app config's articleTransitionalAdFrequency at 1 (an ad after every story), a tapped story opens. */
    @Test
    fun aStoryOpensWhenAnAdFollowsEveryStory() {
        val project = UserRun.projectWithAppConfig("ad-frequency") {
            it.replace("\"articleTransitionalAdFrequency\": 5", "\"articleTransitionalAdFrequency\": 1")
        }
        server.StubServers.stop()
        server.StubServers.start(server.StubServers.DEFAULT_PORT, project)
        try {
            val front = homeFront()
            front.tap("City council approves new bus routes")
            val article = follow(front, ActivityArticle::class.java)
            waitFor("the story") { article.findText("The council voted 6-1 on Tuesday to add four bus routes.") }
        } finally {
            server.StubServers.stop()
            server.StubServers.start(server.StubServers.DEFAULT_PORT)
        }
    }

    @Test
    fun sectionsTabAndBackReturnToTheFront() {
        val front = homeFront()
        front.tap("Sections")
        waitFor("the sections list") { front.findText("SPORTS") }
        show(front, "sections")
        front.onBackPressedDispatcher.onBackPressed()
        waitFor("the home front again") { front.findText("City council approves new bus routes") }
    }

    /** With a Custom Tabs browser installed, the front binds its service, and a closed front leaves it unbound. */
    @Test
    fun aClosedFrontUnbindsTheCustomTabsService() {
        val browser = ComponentName("com.android.chrome", "Main")
        val service = ComponentName("com.android.chrome", "CustomTabsConnectionService")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("http") })
            addServiceIfNotPresent(service)
            addIntentFilterForService(service, IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION))
        }
        shadowOf(app).setComponentNameAndServiceForBindService(service, Binder())
        val tabs = { shadowOf(app).boundServiceConnections.count { it.javaClass.name.startsWith(ChromeCustomTab::class.java.name) } }
        homeFront()
        val bound = tabs()
        UserRun.closeAll()
        // Sign-in's own (Gup) binds with the application's context and stays bound as long as the process.
        assertTrue(tabs() < bound)
    }
}
