package com.alravik.android.news.features.popular

import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.texts
import com.alravik.android.news.UserRun.waitFor
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.nio.file.Files
import java.nio.file.Paths
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Popular: the stand-in analytics server's most viewed stories (stubs/server/Popular.java), most viewed first. With the
 *  e-Edition and Puzzles tabs on, Puzzles takes Popular's place in the bar (GetBottomBarUseCase): Sections leads to it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class PopularTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun popularListsTheMostViewedStories() {
        val front = UserRun.homeFront()
        front.tap("Sections")
        front.tap("POPULAR")
        waitFor("the popular stories") { front.findText("Summer music festival announces lineup") }
        show(front, "popular")
        val mostViewed = listOf("Storm brings flooding to river towns", "Tigers rally late to win home opener",
            "Summer music festival announces lineup")
        // Filtering the screen's texts down to the three titles keeps their on-screen order, so
        // the equality checks most viewed first and ignores every other text.
        assertEquals(mostViewed, front.texts().filter { it in mostViewed })
    }

    @Test
    fun onAPhonePopularFollowsThePhoneFlag() {
        // The config server answers an app config with Popular off on tablets only, and the e-Edition off (its tab
        // and Puzzles would leave Popular no place in the bar).
        val project = Files.createTempDirectory("popular-phone")
        // The link to the real stubs directory lets the servers find everything they serve; only
        // the raw config is a changed copy.
        Files.createSymbolicLink(project.resolve("stubs"), Paths.get("stubs").toAbsolutePath())
        val raw = Files.createDirectories(project.resolve("src/main/res/raw"))
        // Each replace inserts a key right after an object's opening brace; if the file does not
        // spell that opening exactly, the text is left unchanged and the default config is served.
        Files.writeString(raw.resolve("dynamic_config.json"), Files.readString(Paths.get("src/main/res/raw/dynamic_config.json"))
            .replace("\"generalConfig\": {", "\"generalConfig\": {\"popularFrontEnabledOnTablet\": false,")
            .replace("\"e_edition\": {", "\"e_edition\": {\"enabled\": false,"))
        // The default servers must stop first, because the temp project's servers start on the
        // same port.
        server.StubServers.stop()
        try {
            server.StubServers.start(server.StubServers.DEFAULT_PORT, project)
            val front = UserRun.homeFront()
            front.tap("Sections")
            front.tap("POPULAR")
            waitFor("the popular stories") { front.findText("Summer music festival announces lineup") }
            assertEquals(R.id.most_popular_tab, front.findViewById<BottomNavigationView>(R.id.navigation_bar).selectedItemId)
        } finally {
            // The finally block restores the default servers, so later tests see the usual config
            // even when this one fails.
            server.StubServers.stop()
            server.StubServers.start(server.StubServers.DEFAULT_PORT)
        }
    }
}
