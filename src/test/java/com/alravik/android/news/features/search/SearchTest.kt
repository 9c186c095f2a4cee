/*
 * Exercises search from the home front's toolbar in one run. It covers an empty search page, a
 * query with no match, a query with results, the recent searches shown after clearing the box,
 * opening a result, and clearing the recent list. The private search extension types into the
 * search box and fires IME_ACTION_SEARCH, so each query goes through the box's editor-action
 * handling. Steps rely on earlier ones: the recent list shows "zebra" and "bus" only because both
 * were searched before it.
 */
package com.alravik.android.news.features.search

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.texts
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Search from the home front's toolbar: results, a query with no match, recent searches, opening a result. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class SearchTest {

    @get:Rule
    val run = UserRun.Process()

    /** Types the query into the search box and presses the keyboard's search key. */
    private fun Activity.search(query: String) {
        val box = findViewById<EditText>(R.id.edit_text_search)
        box.setText(query)
        // onEditorAction runs the box's editor-action listener as the keyboard key would; setText
        // alone starts no search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun searchFindsStoriesRemembersQueriesAndOpensAResult() {
        val front = UserRun.homeFront()
        // The toolbar item is looked up until it is shown, and the view the wait returns is the
        // one clicked.
        waitFor("the search item") { front.findViewById<View>(R.id.search_the_app)?.takeIf { it.isShown } }.performClick()
        waitFor("the search box") { front.findViewById<View>(R.id.edit_text_search)?.takeIf { it.isShown } }
        assertFalse("nothing to retry or clear on an empty search page", front.texts().any { it == "Retry" || it == "Clear" })

        front.search("zebra")
        waitFor("the no-result message") { front.findText("No results for \"zebra\". Try another search.") }
        assertFalse(front.texts().contains("Retry"))

        front.search("bus")
        waitFor("the results") { front.findText("Transit agency tests electric buses") }
        assertTrue(front.texts().contains("City council approves new bus routes"))
        assertFalse("no Clear beside the results", front.texts().contains("Clear"))
        show(front, "search-results")

        // Clearing the box brings back the recent searches, which list both earlier queries and a
        // Clear action.
        front.findViewById<View>(R.id.clear_search).performClick()
        waitFor("the recent searches") { front.findText("bus") }
        assertTrue(front.texts().containsAll(listOf("zebra", "Clear")))
        show(front, "search-recent")

        // Tapping the recent query "bus" runs it again, which is why a bus result can be tapped
        // next.
        front.tap("bus")
        front.tap("City council approves new bus routes")
        val story = UserRun.follow(front, ActivityStandaloneNews::class.java)
        waitFor("the story") { story.findText("The council voted 6-1 on Tuesday to add four bus routes.") }

        front.findViewById<View>(R.id.clear_search).performClick()
        front.tap("Clear")
        // findText(...)?.let { null } ?: true maps a found view to null and a missing one to true,
        // so the wait ends only once "bus" is off the screen.
        waitFor("the recent searches to go") { front.findText("bus")?.let { null } ?: true }
        // Filtering the visible texts down to the three words and expecting an empty list checks
        // that both queries and the Clear action are gone.
        assertEquals(emptyList<String>(), front.texts().filter { it == "bus" || it == "zebra" || it == "Clear" })

        front.search("#bus") // the hash sign is part of the query
        waitFor("the results") { front.findText("City council approves new bus routes") }
    }
}
