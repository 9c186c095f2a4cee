package com.alravik.android.news

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import com.alravik.android.news.features.article.ActivityArticle
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.onboarding.ActivityOnBoard
import com.alravik.android.news.features.splash.ActivityLoading
import com.alravik.android.utils.StringTags
import com.google.firebase.provider.FirebaseInitProvider
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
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

    companion object {
        @BeforeClass @JvmStatic
        fun startServers() { server.StubServers.start(8089) }

        @AfterClass @JvmStatic
        fun stopServers() { server.StubServers.stop() }
    }

    private val app = RuntimeEnvironment.getApplication()

    /** Android starts the manifest's providers (Firebase first, by its initOrder) with the process; Robolectric leaves it to the test. */
    @Before
    fun startProviders() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${app.packageName}.firebaseinitprovider")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    @Test
    fun firstLaunchGoesThroughOnboarding() {
        PreferencesManager.setOnBoardingAcknowledged(app, false)
        assertEquals(ActivityOnBoard::class.java.name, launch().component?.className)
    }

    @Test
    fun laterLaunchShowsTheHomeFrontAndOpensAnArticle() {
        PreferencesManager.setOnBoardingAcknowledged(app, true)
        PreferencesManager.setOnBoardingWearAcknowledged(app, true)
        val next = launch()
        assertEquals(ActivityNavigation::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra(StringTags.FROM_INITIAL_LAUNCH, false))

        // The home front's stories, as the stand-in content server holds them.
        val front = Robolectric.buildActivity(ActivityNavigation::class.java, next).setup().get()
        val lead = waitFor("the home front") { front.findText("City council approves new bus routes") }
        assertTrue(front.texts().contains("Transit agency tests electric buses"))
        show(front, "home-front")

        var story: View? = lead
        while (story != null && !story.isClickable) story = story.parent as? View
        story!!.performClick()
        val articleIntent = waitFor("the article to open") { shadowOf(front).nextStartedActivity }
        assertEquals(ActivityArticle::class.java.name, articleIntent.component?.className)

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
        server.StubServers.stop()
        try {
            server.StubServers.start(8089, project)
            PreferencesManager.setOnBoardingAcknowledged(app, false)
            assertEquals(ActivityOnBoard::class.java.name, launch().component?.className)
            // The broken answer is not stored over the app's copy.
            assertFalse(File(app.filesDir, "appconfig.js").exists())
        } finally {
            server.StubServers.stop()
            server.StubServers.start(8089)
        }
    }

    /** Starts the launcher and returns the intent it hands on once the configs have loaded. */
    private fun launch(): Intent {
        val loading = Robolectric.buildActivity(ActivityLoading::class.java).setup().get()
        return waitFor("the launcher to hand on") { shadowOf(loading).nextStartedActivity }
    }

    private fun <T> waitFor(what: String, seconds: Int = 30, probe: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // lets the frames lay the views out
            probe()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(50)
        }
    }

    private fun Activity.texts(): List<String> = textViews(window.decorView).map { it.text.toString() }

    private fun Activity.findText(text: String): View? = textViews(window.decorView).firstOrNull { it.text.toString() == text }

    private fun textViews(view: View): List<TextView> = when {
        !view.isShown -> emptyList()
        view is TextView -> if (view.text.isNullOrBlank()) emptyList() else listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Prints the screen's title and texts, and saves a picture of it under target/. */
    private fun show(activity: Activity, name: String) {
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName}: ${activity.title}")
        activity.texts().forEach { println("   $it") }
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        File("target/$name.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
