/*
 * Goes to Sections, LOCAL, then Choose Publications, narrows the publication list with the search
 * view, picks one, and checks the stored selection. Back on the front, that publication's stories
 * replace the default ones. The selection is read from PreferencesManager right after the tap, but
 * the front is checked only after returning to it.
 */
package com.alravik.android.news.features.manage_publications

import androidx.appcompat.widget.SearchView
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.local_storage.PreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The local section: the user picks a publication (found with the list's search), and the local
 * front shows that publication's stories, asked of the content stand-in by its site code.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class LocalPublicationsTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun pickedPublicationIsStoredAndItsStoriesShown() {
        val front = UserRun.homeFront()
        front.tap("Sections")
        front.tap("LOCAL")
        front.tap("Choose Publications")
        val picker = UserRun.follow(front, ActivityPublicationSelection::class.java)
        waitFor("the publications") { picker.findText("Springfield Daily News") }
        // The false argument sets the text without submitting it, so the narrowing comes from the
        // query change alone.
        picker.findViewById<SearchView>(R.id.publication_search_view).setQuery("river", false)
        // The wait holds until the match is present and the other name is gone, so a list that is
        // not yet filtered keeps it waiting.
        waitFor("the search to narrow the list") { picker.findText("Riverton Gazette")?.takeIf { picker.findText("Springfield Daily News") == null } }
        picker.tap("Riverton Gazette")
        show(picker, "publications")
        // The selection is stored as the publication's code, in lower case, not as its display
        // name.
        assertEquals(listOf("riverton"), PreferencesManager.getSelectedPublicationsList(picker))

        UserRun.back(picker, front)
        waitFor("the Riverton stories") { front.findText("Riverton opens its new riverside park") }
        show(front, "local-front")
        // A default front story is absent, so the front shows only the picked publication.
        assertNull(front.findText("City council approves new bus routes"))
    }
}
