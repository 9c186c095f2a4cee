/*
 * Robolectric tests drive the app as a reader would through the UserRun helpers. Each test opens
 * the home front, moves to Sports through the Sections tab and polls until the scores card's views
 * are bound. One test follows All scores into ActivityScores. Another first sets a zip in the
 * Location picker under Test Options. The last swaps the stub server for one whose app config has
 * no scoresLeague entry, and restores the default server in its finally block so the following
 * tests see the normal config.
 */
package com.alravik.android.news.features.scores

import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.sports_scores.ActivityScores
import com.alravik.android.news.settings.test_options.ActivityLocationPicker
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The Sports front's scores card (the nba league) and its All scores: the league's games, each card with both teams;
 *  with a zip set under Test Options, Location, the card shows a game of the zip's favourite team. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class ScoresTest {

    @get:Rule
    val run = UserRun.Process()

    /**
     * True only if the view and its ancestors are visible and part of it falls inside the window.
     * A view laid out below the fold fails the check.
     */
    private fun View.onScreen() = isShown && getGlobalVisibleRect(Rect())

    @Test
    fun sportsFrontScoresCardOpensTheLeaguesGames() {
        val front = UserRun.homeFront()
        front.tap("Sections")
        front.tap("SPORTS")
        // waitFor keeps polling while the block gives null, and takeIf returns null until the home
        // name is on screen.
        waitFor("the scores card's game") { front.findViewById<View>(R.id.home_name)?.takeIf { it.onScreen() } }
        // The away name is checked only once, after the home name is already showing from the same
        // game.
        assertTrue(front.findViewById<View>(R.id.away_name).onScreen())
        waitFor("the league") { front.findText("NBA") }
        show(front, "scores-card")

        front.tap("All scores")
        val scores = UserRun.follow(front, ActivityScores::class.java)
        waitFor("the first game's home team on screen") { scores.findViewById<View>(R.id.ns_home_name)?.takeIf { it.onScreen() } }
        assertTrue(scores.findViewById<View>(R.id.ns_away_name).onScreen())
        show(scores, "scores")
    }

    @Test
    fun zipFromTestOptionsPutsTheFavouriteTeamOnTheCard() {
        val front = UserRun.homeFront()
        UserRun.unlockTestOptions(front)
        // The settings gear, Test Options and Location are all reached on the front activity. The
        // picker is the only new activity.
        front.findViewById<View>(R.id.settings_gear).performClick()
        front.tap("Test Options")
        front.tap("Location")
        val location = UserRun.follow(front, ActivityLocationPicker::class.java)
        location.findViewById<EditText>(com.alravik.android.news.settings.R.id.location_zip_code).setText("75201")
        location.tap("Set Location")
        UserRun.back(location, front)
        // These two back presses on the front close the settings screens opened inside it, so that
        // the Sections tab can be tapped again.
        front.onBackPressed()
        front.onBackPressed()

        front.tap("Sections")
        front.tap("SPORTS")
        // The text must also be non-empty, because the view may already be shown before the
        // favourite's game is bound into it.
        val home = waitFor("the scores card's game") { front.findViewById<TextView>(R.id.home_name)?.takeIf { it.onScreen() && it.text.isNotEmpty() } }
        show(front, "scores-favourite")
        // Dallas (75...) is the weakest side of the stand-in's nba; only the favourites put its game first.
        val teams = listOf(front.findViewById<TextView>(R.id.away_name).text.toString(), home.text.toString())
        // The failure message includes both team texts, so a failing run shows which game the card
        // picked.
        assertTrue("the card's game $teams", "DAL" in teams)
    }

    /** With no league in the front config, the in-season league the card picks is stored for the next visit. */
    @Test
    fun theCardsPickedLeagueIsRemembered() {
        // The replace removes the text only where it matches exactly, key, value and trailing
        // comma-space included. With different spacing nothing changes and the card keeps nba.
        val project = UserRun.projectWithAppConfig("no-scores-league") { it.replace("\"scoresLeague\": \"nba\", ", "") }
        // The stub server is stopped before it is restarted, because both servers use the same
        // port.
        server.StubServers.stop()
        server.StubServers.start(server.StubServers.DEFAULT_PORT, project)
        try {
            val front = UserRun.homeFront()
            front.tap("Sections")
            front.tap("SPORTS")
            // The card counts as bound when either a league name appears or the empty view shows.
            // Either way, the league has been picked.
            waitFor("the scores card bound") {
                front.findViewById<TextView>(R.id.scores_league)?.takeIf { it.text.isNotEmpty() || front.findViewById<View>(R.id.scores_empty).isShown }
            }
            // Checks only that some league was stored, not which one.
            assertNotNull(PreferencesManager.getScoreFrontModuleLeagueCurrentlySelected(UserRun.app))
        } finally {
            server.StubServers.stop()
            server.StubServers.start(server.StubServers.DEFAULT_PORT)
        }
    }
}
