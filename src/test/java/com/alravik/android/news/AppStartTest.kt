/*
 * Drives the app's start under Robolectric on a 360x720 dp screen with native graphics, using the
 * UserRun rule for per-test setup. The intent that the start screen hands on depends on the
 * onboarding flags in PreferencesManager. With onboarding unacknowledged it names the onboarding
 * screen. With both flags set it names the navigation activity, whose stories come from the local
 * content server, and a tapped story then opens the article screen. A third test restarts the
 * servers on a temporary project holding a truncated dynamic_config.json.
 */
package com.alravik.android.news

import android.view.View
import android.widget.TextView
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.launch
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.texts
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.article.ActivityArticle
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.onboarding.ActivityOnBoard
import com.alravik.android.utils.StringTags
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start as EuclidApp, its Hilt component and the launcher join it, against the
 * stand-in servers on this machine (stubs/server). The home front test is the README's start
 * command: it prints what the screen shows and saves target/home-front.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class AppStartTest {

    @get:Rule
    val run = UserRun.Process()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun firstLaunchGoesThroughOnboarding() {
        PreferencesManager.setOnBoardingAcknowledged(app, false)
        // launch() returns only the intent the start screen hands on, so the target class is
        // compared and the onboarding activity itself is never created.
        assertEquals(ActivityOnBoard::class.java.name, launch().component?.className)
    }

    @Test
    fun laterLaunchShowsTheHomeFrontAndOpensAnArticle() {
        PreferencesManager.setOnBoardingAcknowledged(app, true)
        PreferencesManager.setOnBoardingWearAcknowledged(app, true)
        val next = launch()
        assertEquals(ActivityNavigation::class.java.name, next.component?.className)
        // A missing extra reads as false and fails the check.
        assertTrue(next.getBooleanExtra(StringTags.FROM_INITIAL_LAUNCH, false))

        // The home front's stories, as the stand-in content server holds them.
        val front = Robolectric.buildActivity(ActivityNavigation::class.java, next).setup().get()
        // waitFor returns the matching TextView once the front has laid out, and it is used below
        // as the starting point of the tap.
        val lead = waitFor("the home front") { front.findText("City council approves new bus routes") }
        assertTrue(front.texts().contains("Transit agency tests electric buses"))
        show(front, "home-front")

        var story: View? = lead
        // The click listener may sit on an ancestor rather than on the text, so this walks up the
        // parents to the first clickable view. If none is clickable, story ends null and the !!
        // fails the test.
        while (story != null && !story.isClickable) story = story.parent as? View
        story!!.performClick()
        // nextStartedActivity stays null until the click's start is recorded, so waitFor keeps
        // polling.
        val articleIntent = waitFor("the article to open") { shadowOf(front).nextStartedActivity }
        assertEquals(ActivityArticle::class.java.name, articleIntent.component?.className)

        // This screen is built with Robolectric.buildActivity, not UserRun.open, so it is not in
        // the list that closeAll destroys after the test.
        val article = Robolectric.buildActivity(ActivityArticle::class.java, articleIntent).setup().get()
        waitFor("the article body") { article.findText("The council voted 6-1 on Tuesday to add four bus routes.") }
        assertEquals("City council approves new bus routes",
            article.findViewById<TextView>(R.id.articleTitle).text.toString())
        show(article, "article")
    }

    @Test
    fun brokenConfigAnswerFallsBackToTheBundledFile() {
        // The config server answers the app config with a broken file; its other data stays.
        val project = Files.createTempDirectory("broken-config")
        Files.createSymbolicLink(project.resolve("stubs"), Paths.get("stubs").toAbsolutePath())
        val raw = Files.createDirectories(project.resolve("src/main/res/raw"))
        Files.writeString(raw.resolve("dynamic_config.json"), "{\"generalConfig\": ")
        // The servers must be stopped before they can start again on the same port with the
        // temporary project as their root.
        server.StubServers.stop()
        try {
            server.StubServers.start(server.StubServers.DEFAULT_PORT, project)
            PreferencesManager.setOnBoardingAcknowledged(app, false)
            assertEquals(ActivityOnBoard::class.java.name, launch().component?.className)
            // The broken answer is not stored over the app's copy.
            assertFalse(File(app.filesDir, "appconfig.js").exists())
        } finally {
            // This runs even when an assertion fails, so later tests in the class get servers
            // backed by the default project again.
            server.StubServers.stop()
            server.StubServers.start(server.StubServers.DEFAULT_PORT)
        }
    }
}
