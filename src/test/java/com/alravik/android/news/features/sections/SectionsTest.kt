/*
 * Opens the Sections tab and checks that the list loads and that a section and a folder each open
 * their content. Each wait is given 10 as its second argument. The show calls sit in finally
 * blocks, so they run on success and on timeout alike. Tapping the LIFE folder lands on its first
 * subsection, whose obituary headline is what the second test waits for.
 */
package com.alravik.android.news.features.sections

import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class SectionsTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun sectionsTabListsTheSectionsAndOpensOne() {
        val front = UserRun.homeFront()
        front.tap("Sections")
        try { waitFor("the sections list", 10) { front.findText("SPORTS") } } finally { show(front, "sections") }
        front.tap("SPORTS")
        try { waitFor("the sports front", 10) { front.findText("Tigers rally late to win home opener") } } finally { show(front, "sports-front") }
    }

    @Test
    fun aFolderOpensOnItsFirstSubsection() {
        val front = UserRun.homeFront()
        front.tap("Sections")
        // Waiting for LIFE makes sure the list has loaded before the tap.
        waitFor("the sections list", 10) { front.findText("LIFE") }
        front.tap("LIFE")
        try { waitFor("the life folder's obituaries", 10) { front.findText("Obituary: Ruth Alvarez, 91, founded the town library") } } finally { show(front, "life-folder") }
    }
}
