/*
 * Covers the section picker in two tests. One reaches it through the settings gear, checks a
 * section, and reopens the screen to see the pick kept. The other seeds four stored picks and
 * opens the screen directly to test the limit. Both check the list stored in PreferencesManager,
 * not only the checkbox.
 */
package com.alravik.android.news.features.yoursections

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.local_storage.PreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Your Sections (Settings, General): the sections the user picks are stored and checked again on the next visit; five at most. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class YourSectionsTest {

    @get:Rule
    val run = UserRun.Process()

    /**
     * Finds a section's row by its visible name and reads that row's checkbox. It throws if the
     * name is not on screen, because of the non-null assertion. It also expects the text's parent
     * to be the row's LinearLayout.
     */
    private fun ActivityManageSections.isChecked(section: String): Boolean =
        (findText(section)!!.parent as LinearLayout).findViewById<CheckBox>(R.id.section_checkbox).isChecked

    @Test
    fun pickedSectionIsStoredAndShownAgain() {
        val front = UserRun.homeFront()
        front.tap("Sections")
        front.findViewById<View>(R.id.settings_gear).performClick()
        front.tap("General")
        front.tap("Your Sections")
        val screen = UserRun.follow(front, ActivityManageSections::class.java)
        screen.tap("Life")
        assertTrue(screen.isChecked("Life"))
        show(screen, "your-sections")
        // The stored value is the lower-case key life, not the displayed name Life.
        assertEquals(listOf("life"), PreferencesManager.getSelectedSections(screen))
        screen.finish()

        val again = UserRun.open(ActivityManageSections::class.java, null)
        waitFor("the sections list") { again.findText("Life") }
        assertTrue(again.isChecked("Life"))
    }

    @Test
    fun theFifthPickCanBeDroppedAndASixthIsRefused() {
        val app = UserRun.app
        // A returning user: the first start's one-time migration of stored picks has run (it drops names the nav config lacks).
        PreferencesManager.setSectionDisplayNamesMigrated(app)
        // Each call appends one name, as the final list shows. Four seeded picks leave room for a
        // fifth, so tapping Life checks it.
        listOf("autos", "traffic", "faith", "pets").forEach { PreferencesManager.setSelectedSections(app, it) }
        val screen = UserRun.open(ActivityManageSections::class.java, null)
        screen.tap("Life")
        assertTrue(screen.isChecked("Life"))
        screen.tap("Life")
        assertFalse(screen.isChecked("Life"))

        // A fifth name is stored directly, which fills the five places. The next tap on Life is
        // refused and the stored list keeps its five names in order.
        PreferencesManager.setSelectedSections(app, "travel")
        screen.tap("Life")
        assertFalse(screen.isChecked("Life"))
        assertEquals(listOf("autos", "traffic", "faith", "pets", "travel"), PreferencesManager.getSelectedSections(app))
    }
}
